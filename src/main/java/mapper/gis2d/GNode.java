/*
 * Runs as a Tango node that also holds the map's shared parts: the applet, the settings, the main
 * panel, the draw layer, the universal panel and the view. Each part is built on first request and
 * reused after that, and the synchronized getters make concurrent first calls create one instance.
 */
package mapper.gis2d;

import java.applet.Applet;

import mellatix.tango.TLAgent;
import mellatix.tango.object.TNode;

public class GNode extends TNode {
  private Applet applet;
  private Cfg cfg;
  private Gis2D gis2d;
  private UPanel upanel;
  private DrawLayer drawl;
  private View view;

  /** Constructs the node with a given parent applet. */
  public GNode(Applet a, TLAgent b) {
    super(b, a.getClass().getClassLoader() ); // the applet's class loader
    applet = a;
  }

  /** Returns the parent applet as an Applet. */
  public synchronized Applet getApplet() {
    return applet; 
  }

  public synchronized Cfg getCfg()
    {
      if (cfg==null)
	try
	{
	  // If loading fails, the trace is printed and null is returned, and the next call tries
	  // again.
	  cfg=new Cfg(applet.getCodeBase(), applet.getParameter("cfg"));
	}
      catch(Exception e)
	{
	  e.printStackTrace();
	}
      return cfg;
    }

  public synchronized Gis2D getGis2D()
    {
      if (gis2d==null) 
	gis2d=new Gis2D(this);
      return gis2d;
    }

  public synchronized DrawLayer getDrawLayer()
    {
      if (drawl==null)
        drawl=new DrawLayer(this);
      return drawl;
    }

  public synchronized UPanel getUniversalPanel()
    {
      if (upanel==null)
	upanel=new UPanel();
      return upanel;
    }

  public synchronized View getView()
    {
      if (view==null)
	view=new View(this);
      return view;
    }    
}
