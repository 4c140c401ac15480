/*
 * Splits a panel into two components, side by side (HORIZONTAL) or stacked (VERTICAL), with a
 * fixed divider bar between them. The divider sits at divPos, or at the first component's
 * preferred width or height when divPos is zero or less. doLayout places both components around
 * the divider and stores its rectangle, which paint draws as a raised 3D bar.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

public class StaticDivPanel extends Panel {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * divPos is measured in pixels from the left or top edge.
	 */
	int divPos, orientation;

	Component c1, c2;
	Rectangle box;
	int thickness = 4;

	public Dimension getPreferredSize() {
		Dimension d1 = c1.getPreferredSize();
		Dimension d2 = c2.getPreferredSize();
		Dimension d = new Dimension();
		if (orientation == HORIZONTAL) {
			d.width = (divPos > 0 ? divPos : d1.width) + d2.width + thickness;
			d.height = Math.max(d1.height, d2.height);
		} else {
			d.width = Math.max(d1.width, d2.width);
			d.height = (divPos > 0 ? divPos : d1.height) + d2.height + thickness;
		}
		return d;
	}

	public StaticDivPanel(Component c1, Component c2, int divPos, int orientation) {
		super();
		this.c1 = c1;
		this.c2 = c2;
		this.divPos = divPos;
		this.orientation = orientation;
		box = new Rectangle();

		setLayout(null);
		add(c1);
		add(c2);
	}

	/**
	 * Minimum sizes are summed along the split axis and maximized across it, then thickness is
	 * added to both dimensions.
	 */
	public Dimension getMinimumSize() {
		Dimension d;
		int height = 0, width = 0;
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			d = getComponent(i).getMinimumSize();
			switch (orientation) {
				case HORIZONTAL:
					height = Math.max(d.height, height);
					width += d.width;
					break;
				case VERTICAL:
					height += d.height;
					width = Math.max(d.width, width);
					break;
			}
		}
		return new Dimension(width + thickness, height + thickness);
	}

	public void doLayout() {
		Dimension d1, d;
		d = getSize();
		d1 = c1.getPreferredSize();
		int r, q = divPos;
		if (q <= 0)
			q = (orientation == HORIZONTAL ? d1.width : d1.height);

		switch (orientation) {
			case HORIZONTAL:
				// The second component gets what remains after the first, the divider and a
				// 2-pixel gap, clamped at 0; e.g. width 300, q 100, thickness 4 gives c1 width 97,
				// c2 at x 103 with width 194, and the divider at 98..101.
				r = d.width - thickness - q - 2;
				if (r < 0)
					r = 0;
				c1.setBounds(0, 0, q - thickness / 2 - 1, d.height);
				c2.setBounds(q + thickness / 2 + 1, 0, r, d.height);
				c1.validate();
				c2.validate();
				box.setBounds(q - thickness / 2, 0, thickness, d.height);
				repaint();
				break;
			case VERTICAL:
				r = d.height - thickness - q - 2;
				if (r < 0)
					r = 0;
				c1.setBounds(0, 0, d.width, q - thickness / 2 - 1);
				c2.setBounds(0, q + thickness / 2 + 1, d.width, r);
				c1.validate();
				c2.validate();
				box.setBounds(0, q - thickness / 2, d.width, thickness);
				repaint();
				break;
		}
	}

	/**
	 * Only the divider is painted here; the children paint themselves.
	 */
	public void paint(Graphics g) {
		g.setColor(Color.lightGray);
		g.draw3DRect(box.x, box.y, box.width - 1, box.height - 1, true);
	}
}
