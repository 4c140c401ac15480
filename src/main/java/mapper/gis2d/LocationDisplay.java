/*
 * Strip of 200 by 17 pixels that shows the geographic text under the mouse. As a mouse motion
 * listener it converts the pointer through the view and repaints, painting into a back buffer once
 * one exists.
 */
package mapper.gis2d;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class LocationDisplay extends Canvas implements MouseMotionListener
{
  public String location="";
  public Image bkbuffer;
  public Graphics bg;

  View view;
  LocationDisplay(View _v) 
    { view=_v; }

  public Dimension getPreferredSize()
  {
    return new Dimension(200,17);
  }

  public void paint(Graphics g)
  {
    g.setColor(Color.lightGray);
    g.fillRect(0,0,200,30);
    g.setColor(Color.black);
    g.drawString(location,10,12);
  }

  public void update(Graphics g)
  {
    if(bg==null) paint(g); 
    else
    {
	paint(bg);
	g.drawImage(bkbuffer,0,0,this);
    }
  }

  public void setBounds(int x, int y, int width, int height)
  {
	super.setBounds(x,y,width,height);
	// A zero size keeps the previous buffer.
	if(width>0&&height>0)
	{
		 if(bg!=null) bg.dispose();
		 if(bkbuffer!=null) bkbuffer.flush();
		 bkbuffer=createImage(width,height);
		 bg=bkbuffer.getGraphics();
	}
  }
  public void mouseDragged(MouseEvent e) { mouseMoved(e); }
  public void mouseMoved(MouseEvent e)
  {
    // As in MapLayer, the horizontal pixel maps through pt2lat and the vertical one through
    // pt2lon.
    location = Utils.xy2geo(view.pt2lat(e.getX()),view.pt2lon(e.getY()));
    repaint();
  }
}
