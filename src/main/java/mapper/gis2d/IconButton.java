/*
 * Renders a button from four images loaded relative to a base URL: plain, hover, pressed and
 * selected, with selected winning over pressed and pressed over hover. A click counts only when
 * the release follows a press that did not leave the button, and it then goes to a single
 * listener. Preferred size follows the plain image, and imageUpdate lays out the parent again once
 * the image dimensions arrive.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.net.URL;

public class IconButton extends Canvas  {
  Image iplain;
  Image iover;
  Image ipressed;
  Image iselected;
  boolean isSelected;
  boolean isOver;
  boolean isPressed;
  ActionListener ael;
 
  public void setSelected(boolean flag) {
    isSelected=flag;
    repaint();
  }
  public IconButton(ActionListener al, 
		    URL base,
		    String pn, 
		    String on, 
		    String pr, 
		    String se) {
    ael=al;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);   
    try { 
      Toolkit tk=Toolkit.getDefaultToolkit();
      iplain=tk.getImage(new URL(base, pn));
      iover=tk.getImage(new URL(base, on));      
      ipressed=tk.getImage(new URL(base, pr));
      iselected=tk.getImage(new URL(base, se));
      prepareImage(iplain, this);
      prepareImage(iover, this);
      prepareImage(ipressed, this);
      prepareImage(iselected, this);
      isSelected=false; 
      isOver=false;
      isPressed=false; 
    } catch (Exception e) {
      e.printStackTrace(); 
    }
  }  
  /**
   * Replaces the listener given to the constructor rather than adding a second one.
   */
  public void addActionListener(ActionListener al) {
    ael=al; 
  }
  public Dimension getPreferredSize() {
    // getWidth and getHeight give -1 until the image size is known, so the preferred size starts
    // at 0 by 0 and grows after imageUpdate.
    return new Dimension(iplain.getWidth(this)+1,
			 iplain.getHeight(this)+1);
  }
  /**
   * Paints straight over the old content, skipping the background clear that update does by
   * default.
   */
  public void update(Graphics g) {
    paint(g);
  }
  public void paint(Graphics g) {
    Image im=iplain; 
    if (isSelected) im=iselected; 
    else if (isPressed) im=ipressed; 
    else if (isOver) im=iover;
    g.drawImage(im, 
		0, 0, getSize().width, getSize().height-1,
		this); 
  }
  public void processMouseEvent(MouseEvent mv) { 
    switch (mv.getID()) {
    case MouseEvent.MOUSE_PRESSED: { 
      isPressed=true;
      repaint();
      break; }
    case MouseEvent.MOUSE_RELEASED: { 
      // a press dropped by leaving the button fires nothing
      if (!isPressed) break;
      isPressed=false; 
      repaint();
      ActionEvent av=new ActionEvent(this,
				     ActionEvent.ACTION_PERFORMED, 
				     "");
      if (ael!=null)
	ael.actionPerformed(av);
      break; }
    case MouseEvent.MOUSE_ENTERED: { 
      isOver=true;
      repaint();  
      break; }
    case MouseEvent.MOUSE_EXITED: { 
      isOver=false;
      isPressed=false;  
      repaint();
      break; }
    default:
    }
    // Mouse listeners still get every event, after the state change above.
    super.processMouseEvent(mv);
  }
  
  public boolean imageUpdate(Image img, 
			     int infoflags, 
			     int x, int y,
			     int width, int height){
    boolean b=super.imageUpdate(img,infoflags,x,y,width,height); 
    // Revalidating the parent makes its layout call getPreferredSize again now that the real image
    // size is known.
    if ((infoflags&(ImageObserver.WIDTH|ImageObserver.HEIGHT))!=0){
      if (getParent()!=null) { 
	getParent().invalidate(); 
	getParent().validate();
      }
    }      
    return b; 
  }
}
