package c2;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * The main C2Panel containing all C2Components.
 */
public class C2Panel extends JPanel
{
  C2Node cn;
  /** Drawing Area is the core of the user interface */
  DrawingArea da;
  /** Entry line pane */
  EntryLine el;

  /**
   * Constructs new main panel.
   * @param cn reference to C2Node.
   */
  public C2Panel(C2Node cn)
    {
      System.out.println("TH2 starting: Build : "+Version.version);
      this.cn=cn;
      setLayout(new BorderLayout());
      Container p = new JPanel();
      add("Center", p);
      p.setLayout(new BorderLayout());
      // The drawing area fills the centre, the node's toolbar sits to its east, and the entry line
      // spans the bottom.
      p.add("Center", da = new DrawingArea(cn));
      p.add("East", cn.getToolBar());
      add("South", el = cn.getEntryLine());
    }
  
  /**
   * Initialize C2Panel and apply loaded configuration.
   * @exception Exception on initialization failure.
   */
  public void init()
    throws Exception
    {
      // Only the master instance loads the gizmo configuration; both branches fetch this client's
      // avatar.
      if (cn.isMaster())
	{
	  /* Generate avatar for this client */
	  cn.getMyAvatar();
	  /* Load gizmo config files */
	  cn.getAvatars().loadGizmos();
	} else
	{
	  /* Generate avatar for this client */
	  cn.getMyAvatar();
	}
    }
}
