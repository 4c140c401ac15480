/*
 * Panel that stacks its children over its whole area and repaints them through an off-screen
 * buffer whenever the view changes. The constructor registers it as the view's area and as a view
 * listener.
 */
package mapper.gis2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * Doubly buffered panel to support buffered painting.
 */
public class LayerPanel extends Panel implements ViewListener{
	Image backBuffer;
	Graphics bg;
	View view;
	GNode gn;

	public Dimension getMinimumSize() {
		return new Dimension(10,10);
		}

	public LayerPanel(GNode _gn,View v)
	{
		gn=_gn;
		view=v;
		view.setVArea(this);
		v.addViewListener(this);
	}

	public View getView() { return view; }

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y,width,height);

		// The old buffer and graphics are released before new ones are made at the new size; a
		// zero size leaves no buffer, and update then paints directly.
		if (bg != null) bg.dispose();
		if (backBuffer != null) backBuffer.flush();

		if (width > 0 && height > 0) {
			backBuffer = createImage(width,height);
			bg = backBuffer.getGraphics();
		} else {
			backBuffer = null;
			bg = null;
		}
	}

	public void update(Graphics g) {
		if (backBuffer != null && bg != null) {
			bg.clearRect(0,0,getSize().width,getSize().height);
			paint(bg);
			g.drawImage(backBuffer,0,0,this);
		} else {
			paint(g);
		}
	}
	public void doLayout() {
		Dimension d=getSize();
		for(int i=0;i<getComponentCount();i++)
		{
			Component c=getComponent(i);
			// Every child gets the full panel bounds, so layers overlap and paint in order.
			c.setBounds(0,0,d.width,d.height);
		}
	}
	public void viewChanged(View v) { repaint(); }
}
