/*
 * Shows one component at a time through a CardLayout, starting with an empty placeholder card.
 * show adds a component it hasn't seen under a name built from its hash code, then switches to it.
 * setBounds stretches the panel to the bottom of its parent and stores that height as the
 * preferred height.
 */
package mapper.gis2d;

import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;

public class UPanel extends Panel {
	Component c0;
	int h = 200;
	CardLayout cl;

	public UPanel() {
		setLayout(cl = new CardLayout());
		add("empty panel", new Canvas());
		setBackground(Color.lightGray);
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, h);
	}

	public void setBounds(int x, int y, int w, int h) {
		System.out.println("set bounds called " + x + " " + y + " " + w + " " + h + " " +
			(getParent() != null ? getParent().getSize() : null));
		if (getParent() != null) {
			// When there is a parent, the h passed in is ignored, so the panel reaches the
			// parent's bottom edge; e.g. a parent 500 high and y 120 give height 380, which
			// getPreferredSize then reports.
			this.h = getParent().getSize().height - y;
			super.setBounds(x, y, w, this.h);
		} else
			super.setBounds(x, y, w, h);
	}

	/**
	 * Shows the given component as a card, adding it first if needed; null shows the empty card.
	 */
	public void show(Component c) {
		if (c == null)
			cl.show(this, "empty panel");
		else if (isAncestorOf(c))
			cl.show(this, String.valueOf(c.hashCode()));
		else {
			add(String.valueOf(c.hashCode()), c);
			cl.show(this, String.valueOf(c.hashCode()));
		}
	}
}
