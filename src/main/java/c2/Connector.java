/*
 * Draws a tail of shrinking white ovals from a chat balloon's edge toward a point on its avatar.
 * setVisible(true) takes the current bounds of both and works out the end points, direction and
 * its own bounds; paint then places the ovals along that line. contains always returns false, so
 * it never takes mouse hits.
 */
package c2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class Connector extends JComponent
{
  UserAvatar ua;
  Balloon b;
  Point p1, p2;
  double dy, dx, r0, l;
  double wk = 1.3; 
  Dimension d2;
  double angle;

  Connector(Balloon b, UserAvatar ua)
    {
      this.b = b;
      this.ua = ua;
      setVisible(false);
    }

  public void setVisible(boolean v)
    {
      super.setVisible(v);
      if (v)
	{
	  Rectangle ba = ua.getBounds();
	  Rectangle br = b.getBounds();
	  /* ua.mx, ua.my are relative positions within the avatar bounds */
	  p2 = new Point((int) (ba.x+ (ua.mx *ba.width)), 
			 (int)(ba.y+ (1.0 -ua.my)*ba.height));
	  p1 = new Point(br.x+br.width/2, br.y+br.height/2);
	  // The vertical distance is doubled because the ovals are half as tall as wide; the angle
	  // works in this stretched space, and paint halves the sine again.
	  angle=Math.atan2(2*(p2.y-p1.y), p2.x-p1.x);
	  p1.x += (int) (Math.cos(angle) * br.width/2.0);
	  p1.y += (int) (Math.sin(angle) * br.height/2.0);
	  
	  dx = p2.x-p1.x;
	  dy = (p2.y-p1.y)*2;
	  r0 = br.width/5;
	  
	  l = Math.sqrt(dx*dx + dy*dy);
	  // The bounds cover the avatar point and an r0 by r0/2 box around the start, which is room
	  // for the first and largest oval.
	  Rectangle cr = new Rectangle(p2);
	  Point p = new Point(p1.x, p1.y);
	  p.x = (int) (p1.x+r0); p.y = (int) (p1.y+r0/2.0);
	  cr.add(p);
	  p.x = (int)(p1.x-r0); p.y = (int) (p1.y-r0/2.0);
	  cr.add(p);
	  setBounds(cr);
	} else
	{
	  Rectangle r = getBounds();
	  if (getParent()!=null)
	      getParent().repaint(r.x, r.y, r.width, r.height);
	}
    }

  public void paint(Graphics g)
    {
      // Caps the radius at 15 pixels; the stored r0 keeps the capped value for later paints.
      if (r0>15.0) r0=15.0;
      double lhs = 1.3*r0;
      do {
	// The radius shrinks linearly toward zero as the distance along the line nears l.
	double r=(this.r0*(l-lhs)/l);
	paintOval(g, (int) (lhs*Math.cos(angle)), (int) (lhs*Math.sin(angle)/2), (int) r,
		  (int) (r/2));
	// Steps past this oval plus a gap of wk*r0. With r0=15 and l=100: lhs 19.5, r 12.075, next lhs
	// 51.075/1.195, about 42.7. The loop stops within 10 pixels of the avatar.
	lhs = (lhs+r+wk*this.r0)/(1.0+wk*this.r0/l);
      } while (l-lhs>10.0);
    }

  void paintOval(Graphics g, int x, int y, int w, int h)
    {
      Rectangle r = getBounds();
      g.setColor(Color.white);
      g.fillOval(x+p1.x-w-r.x, y+p1.y-h-r.y, 2*w, 2*h);
      g.setColor(Color.black);
      g.drawOval(x+p1.x-w-r.x, y+p1.y-h-r.y, 2*w, 2*h);
    }

  public boolean contains(int x, int y)
    {
      return false;
    }
}
