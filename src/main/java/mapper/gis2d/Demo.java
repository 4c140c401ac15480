package mapper.gis2d;

import java.applet.Applet;
import java.awt.BorderLayout;

import mapper.xii.Rdr;
import mellatix.tango.TLAgent;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.object.Alarm;
import mellatix.tango.object.TNode;

/*
 * Applet hosting the Gis2D map as a Tango node.
 */
public class Demo extends Applet
{ 
  Gis2D gis2D;
  GNode gn;
  TLAgent ta;
  Rdr rdr;

  /* Connects to Tango (or a fake agent) and builds the map node */

  public void init() {
    try
    {
      try
      {
	ta=new TLAgentApplet(this);
      } 
      catch(Exception e)
      {
	System.out.println("Launching fake tango");
	// If the applet agent cannot be created, a fallback agent is loaded by name. Its constructor
	// must take (String, boolean, String, int) in exactly that order.
	Class c=Class.forName("mellatix.tango.fake.TLAgentFake");
	System.out.println("Class found");
	Class par[]={Class.forName("java.lang.String"),
		     Boolean.TYPE,
		     Class.forName("java.lang.String"),
		     Integer.TYPE
	  };
	// A missing or non-numeric "port" parameter throws here and reaches the outer handler, so no
	// agent is set.
	Object arg[]={getParameter("username"),
		      new Boolean(getParameter("ismaster")),
		      getCodeBase().getHost(),
		      new Integer(getParameter("port"))
		 };
	ta=(TLAgent)c.getConstructor(par).newInstance(arg);
      }

      // The node is built only after an agent exists, because its constructor passes the agent to
      // TNode.
      gn=new GNode(this, ta);
      setLayout(new BorderLayout());
      this.add("Center", gn.getGis2D()); 
      invalidate();
      validate();
      
      ((TNode)gn).init();
      ((TNode)gn).start();
      // the xii feed, when the settings name one
      if (gn.getCfg().getProperty("xii","icons_info_url")!=null) (rdr=new Rdr(gn)).start();
      ((TNode)gn).waitForInitialization();
    }
    catch(Exception e)
    {
      System.out.println("Couldn't initialize any TLAgent");
      e.printStackTrace();
    }
  }


  /** Cleans up at the exit of the applet */
  public void destroy()
  {
    // The feed reader stops and the agent exits first, then the node and the shared alarm are
    // disposed, and then the applet itself.
    if (rdr!=null) rdr.interrupt();
    ta.exit();
    ((TNode)gn).dispose();
    Alarm.alarmInstance.dispose();
    super.destroy();  
  }

}
