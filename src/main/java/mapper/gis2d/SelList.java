/*
 * Hand-drawn drop-down selector showing the current item's label and an arrow. Items are stored as
 * SelListItem panels. A mouse press opens a SelListWindow listing them. Releasing on an item there
 * calls setIndex(SelListItem), which updates the index and passes the item's object to every
 * registered ItemListener.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class SelList extends Panel implements ItemSelectable {
	Vector items;
	/**
	 * Position in items of the shown entry; it starts at 0, so paint and getCurrentItem need at
	 * least one item.
	 */
	int index;
	boolean mouse_inside = false;

	public SelList() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		items = new Vector();
	}

	public Dimension getPreferredSize() {
		return new Dimension(100, 25);
	}

	/**
	 * The open popup, or null; SelListWindow.dispose clears it.
	 */
	Window w;

	/**
	 * No background clear is needed, because paint fills the whole area.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		g.setColor(Color.lightGray);
		Dimension size = getSize();
		g.fillRect(0, 0, size.width, size.height);

		g.setColor(Color.white);
		// The white field leaves a 16-pixel strip on the right for the arrow.
		g.fillRect(2, 2, size.width - 16, size.height - 4);

		g.setColor(Color.darkGray);
		g.drawLine(2, 2, size.width - 16, 2);
		g.drawLine(2, 2, 2, size.height - 4);

		g.setColor(Color.black);
		g.drawString(((SelListItem) items.elementAt(index)).s, 4, size.height - 8);

		Polygon p = new Polygon();
		p.addPoint(size.width - 10, size.height / 2 - 5);
		p.addPoint(size.width - 2, size.height / 2 - 5);
		p.addPoint(size.width - 6, size.height / 2 + 5);

		g.setColor(mouse_inside ? Color.red : Color.black);
		g.fillPolygon(p);

		g.setColor(mouse_inside ? Color.white : Color.white);
		g.drawLine(size.width - 11, size.height / 2 - 6, size.width - 7, size.height / 2 + 5);
		g.drawLine(size.width - 11, size.height / 2 - 6, size.width - 3, size.height / 2 - 6);
	}

	public void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED &&
			(w == null || !w.isVisible())) {
			Component c = this;
			// The popup window needs the enclosing Frame as its owner, so the loop walks up the
			// parents to find it.
			while (!(c instanceof Frame))
				c = c.getParent();

			w = new SelListWindow((Frame) c, this);
		}

		if (e.getID() == MouseEvent.MOUSE_ENTERED) {
			mouse_inside = true;
			// Only the 16-pixel arrow strip is repainted, since only its colour depends on
			// mouse_inside.
			repaint(getSize().width - 16, 0, 16, getSize().height);
		}
		if (e.getID() == MouseEvent.MOUSE_EXITED) {
			mouse_inside = false;
			repaint(getSize().width - 16, 0, 16, getSize().height);
		}
		super.processMouseEvent(e);
	}

	public void addItem(String s, Object o) {
		items.addElement(new SelListItem(s, o, this));
	}

	public Object getCurrentItem() {
		return ((SelListItem) items.elementAt(index)).o;
	}

	/**
	 * Unlike the package-private overload, this setter fires no item event.
	 */
	public void setIndex(int ix) {
		index = ix;
		repaint();
	}

	/**
	 * The popup calls this with the chosen item; it finds that item's position, then sends a
	 * SELECTED ItemEvent carrying the item's object to processItemEvent and to each listener while
	 * holding the listener vector's lock.
	 */
	void setIndex(SelListItem item) {
		index = items.indexOf(item);
		repaint();
		ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_FIRST,
			((SelListItem) items.elementAt(index)).o, ItemEvent.SELECTED);
		processItemEvent(e);

		synchronized (ls) {
			for (int i = 0; i < ls.size(); i++)
				((ItemListener) ls.elementAt(i)).itemStateChanged(e);
		}
	}

	public void processItemEvent(ItemEvent e) {
	}

	Vector ls = new Vector();

	public void addItemListener(ItemListener l) {
		ls.addElement(l);
	}

	public void removeItemListener(ItemListener l) {
		ls.removeElement(l);
	}

	public Object[] getSelectedObjects() {
		return null;
	}
}
