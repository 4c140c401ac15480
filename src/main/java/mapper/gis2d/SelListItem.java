/*
 * One row of a SelList, shown inside a SelListWindow: it highlights while hovered, and on mouse
 * release it closes the popup and reports itself to its owning SelList.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.MouseEvent;

class SelListItem extends Panel {
	boolean selected;
	String s;
	Object o;
	SelList sl;

	SelListItem(String s, Object o, SelList sl) {
		this.s = s;
		this.o = o;
		this.sl = sl;
		selected = false;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Every popup reuses the same item panels, so the highlight is cleared each time the row is
	 * added to a new window.
	 */
	public void addNotify() {
		selected = false;
		super.addNotify();
	}

	public void paint(Graphics g) {
		if (selected) {
			g.setColor(Color.blue.darker());
			g.fillRect(0, 0, getSize().width, getSize().height);
			g.setColor(Color.white);
			g.drawString(s, 2, getSize().height - 2);
		} else {
			g.setColor(Color.lightGray);
			g.fillRect(0, 0, getSize().width, getSize().height);
			g.setColor(Color.black);
			g.drawString(s, 2, getSize().height - 2);
		}
	}

	public void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_ENTERED) {
			selected = true;
			repaint();
		}
		if (e.getID() == MouseEvent.MOUSE_EXITED) {
			selected = false;
			repaint();
		}

		if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			((Window) getParent()).dispose();
			sl.setIndex(this);
			e.consume();
		}
	}


	public Dimension getPreferredSize() {
		return new Dimension(10, 18);
	}


}
