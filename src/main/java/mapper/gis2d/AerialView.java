/*
 * Shows a small overview map and lets the user move the main View from it. When the View's map
 * name changes, viewChanged starts loading a new image, and imageUpdate marks it ready and lays
 * out the parent again. paint scales the map to the panel and draws the View's current window as a
 * red rectangle, using a panel-sized back buffer kept by update and setBounds. A click re-centers
 * the View, and a drag pans it.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import netscape.security.PrivilegeManager;

public class AerialView extends Panel implements ViewListener{

	View view;
	GNode gn;
	Image map;
    String lastmapname="";
    boolean map_ready;
    
    private Graphics bg;
    private Image backBuffer;

    int lastevent;
    Point lastM;
    public AerialView(GNode gn,View v) {
	view=v;
	this.gn=gn;
	map_ready=false;
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	v.addViewListener(this);
    }
    
    public Dimension getPreferredSize() {
	// Until the image is loaded, the width is 200 and the height follows the View's aspect. After
	// that, the size is the image size plus a 2-pixel border on each side.
	if (!map_ready) return new Dimension(200,4+(int)(200.0*view.aspect()));
	else return new Dimension(map.getWidth(this)+4,map.getHeight(this)+4);
    }

    public void viewChanged(View v) {
	if (!v.mapname.equals(lastmapname)) {
	    lastmapname=v.mapname;
	    try {
		map_ready=false;
		// The path is the general map prefix followed by this map's entry in the aerialview
		// section.
		String s=gn.getCfg().getProperty("general","map_prefix")+gn.getCfg().getProperty("aerialview",v.mapname);
		PrivilegeManager.enablePrivilege("UniversalConnect");
		map=gn.getApplet().getImage(gn.getApplet().getCodeBase(),s);
		// An image that is already complete only needs a relayout. Otherwise prepareImage starts
		// loading, and imageUpdate is called back as data arrives.
		if((checkImage(map,this)&ImageObserver.ALLBITS)!=0) getParent().doLayout(); else prepareImage(map,this);
	    } catch (Exception e) {e.printStackTrace();}
	}
	repaint();
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	d.width-=4; 
	d.height-=4;
	if (map!=null) g.drawImage(map,2,2,d.width,d.height,this);
	g.setColor(Color.lightGray);
	g.draw3DRect(0,0,d.width+3,d.height+3,true);
	g.draw3DRect(1,1,d.width+1,d.height+1,true);
	g.setColor(Color.red);
	// Maps world units to pixels. With xmin 0, width() 1000, a 200-pixel map and view.x 250, x is
	// 50. y is measured down from ymax because screen y grows downward.
	int x = (int)((view.x-view.xmin)*d.width/view.width()),
	    y = (int)((view.ymax-view.y-view.h)*d.height/view.height()),
	    w = (int)(view.w*d.width/view.width()),
	    h = (int)(view.h*d.height/view.height());
	// Keeps a view window smaller than one pixel visible.
	if (w<1) w=1;
	if (h<1) h=1;
	g.drawRect(x+1,y+1,w,h);
    }

    public void update(Graphics g) {
      // off-screen buffering when a back buffer is available
      if (bg != null) {
        bg.clearRect(0, 0, getSize().width, getSize().height);
        paint(bg);
        g.drawImage(backBuffer, 0, 0, this);
      } else {
        paint(g);
      }
    }

    public void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y, w, h);
      if (backBuffer != null) backBuffer.flush();
      if (bg != null) bg.dispose();
      // no back buffer while the panel has no area or no peer; update then paints directly
      backBuffer = w > 0 && h > 0 ? createImage(w, h) : null;
      bg = backBuffer != null ? backBuffer.getGraphics() : null;
    }
    

    public void processMouseEvent(MouseEvent e) {
	// A press followed directly by a release is a click, so the pixel, with y flipped, becomes the
	// new center.
	if (lastevent==MouseEvent.MOUSE_PRESSED&&e.getID()==MouseEvent.MOUSE_RELEASED) {
	    double x=view.xmin+e.getX()*view.width()/getSize().width;
	    double y=view.ymin+(getSize().height-e.getY())*view.height()/getSize().height;
	    view.setCenter(new Location(x,y),false);
	}

	// After a drag, the release sends the center already reached again, with false instead of the
	// true used while dragging.
	if (lastevent==MouseEvent.MOUSE_DRAGGED&&e.getID()==MouseEvent.MOUSE_RELEASED) {
	    double x=view.x+view.w/2;double y=view.y+view.h/2;
	    view.setCenter(new Location(x,y),false);
	}


	if (e.getID()==MouseEvent.MOUSE_PRESSED) lastM=e.getPoint();
	lastevent=e.getID();
	super.processMouseEvent(e);
    }
    
    public void processMouseMotionEvent(MouseEvent e) {
	if (e.getID()==MouseEvent.MOUSE_DRAGGED) {
	    double x=view.x+view.w/2,y=view.y+view.h/2;
	    x+=(e.getX()-lastM.x)*view.width()/getSize().width;
	    y-=(e.getY()-lastM.y)*view.height()/getSize().height;
	    view.setCenter(new Location(x,y),true);
	    lastevent=e.getID();
	    lastM=e.getPoint();
	}
	super.processMouseMotionEvent(e);
    }

    public synchronized boolean imageUpdate(Image img, int infoflags, 
					     int x, int y, int w,int h) {
	    // Returning false stops the callbacks once all bits have arrived.
	    if ((infoflags & ImageObserver.ALLBITS)!=0) {
		map_ready=true;
		getParent().doLayout();
		repaint();
		return false;
	    }
	    else return true;
    }
}
