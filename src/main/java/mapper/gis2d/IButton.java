/*
 * Draws a square icon button for IconMenu, 25 pixels a side by preference, in three looks.
 * Selected shows sunken bevels over a light fill with a colour-filtered copy of the icon, hover
 * adds a raised inner bevel with the filtered copy, and the default shows the plain icon. A press
 * reports straight to the owning menu's actionPerformed, which decides the selection; entering and
 * leaving only toggle the hover look.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.net.URL;

class IButton extends Canvas {
  Image img;
  Image img2;
  int id;
  public static final int bsize=25;
  boolean selected, over;
  static final Dimension prefsize=new Dimension(bsize, bsize);
  String name;
  String descr;
  Color c;
  IconMenu im;
  URL url;

  public Dimension getPreferredSize() {
    return  prefsize; 
  }
   
  public IButton(IconMenu im, int id, URL u, String n, String d) {
    this.im=im; 
    try { 
      name=n;
      descr=d;
      this.url = new URL(u, n);
      img=getToolkit().getImage(url);
    } catch(Exception e) {
      System.err.println("Exception while trying to load icon:"+n);
      e.printStackTrace(); 
    }
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }
 
  Color brcol=new Color(0xE7E7E7);  

  public void paint(Graphics g) {
    Dimension d=getSize();
    if (selected) {  
      g.setColor(Color.lightGray);
      g.draw3DRect(0,0,d.width-1,d.height-1,false);
      g.draw3DRect(1,1,d.width-2,d.height-2,false); 
      g.setColor(brcol);
      g.fillRect(2,2,d.width-4,d.height-4);
      // The filtered copy is cached and rebuilt only when the menu's colour is a different object
      // from the one last used, since the test compares references, not values.
      if (img2==null||c!=im.getColor()) {
	c=im.getColor();
	ColorFilter cf=new ColorFilter(c);
	img2=createImage(new FilteredImageSource(img.getSource(), cf)); }
      g.drawImage(img2, 4,4, this); }
    else if (over) {
      g.setColor(Color.lightGray);
      g.draw3DRect(0,0,d.width-1,d.height-1,false);
      g.draw3DRect(1,1,d.width-2,d.height-2,false); 
      g.draw3DRect(2,2,d.width-4,d.height-4, true); 
      if (img2==null||c!=im.getColor()) {
	c=im.getColor(); 
	ColorFilter cf=new ColorFilter(c);
	img2=createImage(new FilteredImageSource(img.getSource(), cf)); }
      g.drawImage(img2, 2,2,this); }
    else { 
      g.setColor(Color.lightGray);
      g.draw3DRect(0,0,d.width-1,d.height-1,false);
      g.draw3DRect(1,1,d.width-2,d.height-2,false); 
      g.drawImage(img, 3,3, this); }
  }
 
  /**
   * Press, enter and exit are handled without calling the superclass, so mouse listeners added to
   * the button never see them.
   */
  public void processMouseEvent(MouseEvent evt) { 
    if (evt.getID()==MouseEvent.MOUSE_PRESSED) {
      im.actionPerformed(new ActionEvent(this,
					 ActionEvent.ACTION_PERFORMED, 
					 ""));
    } else if (evt.getID()==MouseEvent.MOUSE_ENTERED) { 
      over=true; 
      repaint(); 
    } else if (evt.getID()==MouseEvent.MOUSE_EXITED) {
      over=false; 
      repaint();
    } else super.processMouseEvent(evt);
  }
}
