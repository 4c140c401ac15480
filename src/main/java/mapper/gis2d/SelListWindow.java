/*
 * Popup listing a SelList's items one per row, directly below the list. The constructor lays the
 * shared SelListItem panels out in a grid, places itself under the SelList, shows itself and grabs
 * the frame's mouse input through MouseGrabber. dispose releases that grab and clears the list's
 * reference, so the next press can open a new popup.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;

class SelListWindow extends Window {
	SelList sl;
	int running;
	MouseGrabber mg;

	SelListWindow(Frame f, SelList sl) {
		super(f);
		this.sl = sl;
		mg = new MouseGrabber(this);

		// The item panels are moved into this window; a component has only one parent, so they
		// leave any earlier popup.
		setLayout(new GridLayout(sl.items.size(), 1));
		for (int i = 0; i < sl.items.size(); i++)
			add((SelListItem) sl.items.elementAt(i));

		Point p = sl.getLocationOnScreen();

		enableEvents(AWTEvent.WINDOW_EVENT_MASK + AWTEvent.FOCUS_EVENT_MASK);
		// Height is first set to 20 per row plus 4 for the border; pack then resizes, and the
		// second setBounds keeps pack's height while restoring the position and the width, which
		// is the list's width less the 16-pixel arrow strip.
		setBounds(p.x, p.y + sl.getSize().height, sl.getSize().width - 16,
			20 * sl.items.size() + 4);
		super.pack();
		setBounds(p.x, p.y + sl.getSize().height, sl.getSize().width - 16, getSize().height);
		setVisible(true);
		toFront();
		requestFocus();

		mg.grabContainer(f);
	}

	public void dispose() {
		mg.ungrabContainers();
		sl.w = null;
		super.dispose();
	}


	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, d.width, d.height);

		g.setColor(Color.white);
		g.drawLine(0, 0, d.width, 0);
		g.drawLine(0, 0, 0, d.height);

		g.setColor(Color.darkGray);
		g.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
		g.drawLine(d.width - 1, d.height - 1, 0, d.height - 1);
		super.paint(g);
	}

	public Insets getInsets() {
		// Adds 2 pixels on each side for the bevel drawn in paint, working on a clone rather than
		// the object super returned.
		Insets i = (Insets) super.getInsets().clone();
		i.bottom += 2;
		i.top += 2;
		i.left += 2;
		i.right += 2;
		return i;
	}
}
