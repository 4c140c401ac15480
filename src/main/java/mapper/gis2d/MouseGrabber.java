/*
 * Closes the SelListWindow popup when the user clicks elsewhere or its window goes away.
 * grabContainer walks a container tree, adding itself as window listener to windows and as mouse
 * listener to each visible child, and records each in grabbed. ungrabContainers removes the
 * listeners by the same list, so it must follow a grab.
 */
package mapper.gis2d;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

class MouseGrabber implements MouseListener,WindowListener
{
	SelListWindow slw;
	Vector grabbed=new Vector();

	public MouseGrabber(SelListWindow _slw) { slw=_slw; }

	void cancelPopupMenu() { slw.dispose(); }

	void grabContainer(Container c)
	{
		if(c instanceof Window)
		{
			((Window)c).addWindowListener(this);
			grabbed.addElement(c);
		}

		int ccc=c.getComponentCount();
		Component cc[]=c.getComponents();
		for(int i=0;i<ccc;i++)
		{
			Component cd=cc[i];
			// Invisible components and their subtrees get no listener.
			if(cd.isVisible())
			{
				cd.addMouseListener(this);
				grabbed.addElement(cd);
				if(cd instanceof Container)
					grabContainer((Container)cd);
			}
		}
	}

	void ungrabContainers()
	{
		int ccc=grabbed.size();
		for(int i=0;i<ccc;i++)
		{
			Component cd=(Component)grabbed.elementAt(i);
			if(cd instanceof Window) ((Window)cd).removeWindowListener(this);
			else cd.removeMouseListener(this);
		}
		// A fresh list lets a later grab start empty.
		grabbed=new Vector();
	}


// -- MouseListener --

    public void mousePressed(MouseEvent e)
    {
    	// Presses on the popup's own list are ignored so it can handle the selection itself.
    	if((Component)e.getSource()==slw.sl) return;
	cancelPopupMenu();
    }
    public void mouseReleased(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mouseMoved(MouseEvent e) { }
    public void mouseDragged(MouseEvent e) { }
    public void mouseClicked(MouseEvent e) { }


// -- WindowListener --

    public void windowOpened(WindowEvent e) { }
    /**
     * Closing or iconifying a grabbed window also closes the popup.
     */
    public void windowClosing(WindowEvent e) { cancelPopupMenu(); }
    public void windowClosed(WindowEvent e)  { cancelPopupMenu(); }
    public void windowIconified(WindowEvent e) { cancelPopupMenu(); }
    public void windowDeiconified(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
}
