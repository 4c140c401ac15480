/*
 * Canvas that shows a bar of the given line width with its point label, used as one choice in a
 * WidthMenu. It tracks hover and press itself and reports a release through wm.widthSelect(this).
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

class LineButton extends Canvas
{
	private boolean mover=false;
	private boolean selected=false;
	private boolean mdown=false;
	Color c;
	String s;
	WidthMenu wm;
	int width;
	public int getWidth() { return width; }

	public void setSelected(boolean val)
	{ selected=val; repaint(); }
		
	public LineButton(int w,WidthMenu _wm)
	{
		super();
		wm=_wm;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		width=w;
		s=s;
	}
	public void update(Graphics g)
	{
		paint(g);
	}
	public void paint(Graphics g)
	{
		Dimension d=getSize();

		if(mdown) g.setColor(Color.white);
		else 	g.setColor(mover?Color.blue.darker():Color.lightGray);
		g.fillRect(0,0,d.width,d.height);

		if(mdown) g.setColor(Color.black);
		else g.setColor(mover?Color.white:Color.black);
		// The bar is centred vertically, e.g. height 20 and width 4 give y 8; the right 56 pixels
		// are left for the label drawn at width-45.
		g.fillRect(3,(d.height-width)/2,d.width-56,width);
		g.drawString(getWidth()+" pt",d.width-45,d.height-2);

		if(selected)
		{
			g.setColor(Color.black);
			g.drawRect(0,0,d.width-1,d.height-1);
		}
	}
	public void processMouseEvent(MouseEvent e)
	{
		switch(e.getID())
		{
			case MouseEvent.MOUSE_PRESSED:
				mdown=true;
				repaint();
				return;
			case MouseEvent.MOUSE_RELEASED:
				mdown=false;
				wm.widthSelect(this);
				repaint();
				return;
			case MouseEvent.MOUSE_ENTERED:
				mover=true;
				repaint();
				return;
			case MouseEvent.MOUSE_EXITED:
				mover=false;
				// Leaving the button also clears the pressed look.
				mdown=false;
				repaint();
				return;
		}
	}
}
