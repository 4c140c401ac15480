/*
 * Keeps a map View scrolled inside a panel whose two scrollbars it places by hand. The constructor
 * registers this panel as a listener on both scrollbars and on the View. viewChanged shows or
 * hides each scrollbar by comparing the View's full extent in points with the content component's
 * size, then maps the View's world coordinates to scrollbar units of 30 pixels.
 * adjustmentValueChanged reverses that mapping and recenters the View.
 */
package mapper.gis2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class ScrolledPanel extends Panel implements ViewListener,
	AdjustmentListener {
	Scrollbar horiScr, vertScr;
	Component layerPanel;
	View view;

	public ScrolledPanel(Component layerPanel, View v) {
		this.view = v;
		this.layerPanel = layerPanel;

		// With the null layout, doLayout places the children itself; both scrollbars start hidden,
		// so the content fills the panel until viewChanged decides otherwise.
		setLayout(null);
		vertScr = new Scrollbar(Scrollbar.VERTICAL);
		horiScr = new Scrollbar(Scrollbar.HORIZONTAL);

		vertScr.setVisible(false);
		horiScr.setVisible(false);

		add(horiScr);
		add(vertScr);
		add(this.layerPanel);

		horiScr.addAdjustmentListener(this);
		vertScr.addAdjustmentListener(this);
		this.view.addViewListener(this);
	}

	public void doLayout() {
		Dimension size = getSize();
		// Each visible scrollbar takes a 15-pixel strip, shortened by 15 when both are shown so
		// they don't meet at the corner; e.g. 400x300 with both gives vertical (385,0,15,285),
		// horizontal (0,285,385,15), content 385x285.
		if (vertScr.isVisible())
			vertScr.setBounds(size.width - 15, 0, 15, size.height
				- (horiScr.isVisible() ? 15 : 0));
		if (horiScr.isVisible())
			horiScr.setBounds(0, size.height - 15, size.width
				- (vertScr.isVisible() ? 15 : 0), 15);
		layerPanel.setBounds(0, 0, vertScr.isVisible() ? size.width - 15 : size.width,
			horiScr.isVisible() ? size.height - 15 : size.height);
	}

	public void viewChanged(View v) {
		Dimension d = layerPanel.getSize();
		boolean needdoLayout = false;

		// The comparison uses the current content size, which already excludes any visible strip;
		// an exactly equal size changes neither state.
		if (v.hei2pt(v.height()) > d.height && !vertScr.isVisible()) {
			vertScr.setVisible(true);
			needdoLayout = true;
		}
		if (v.hei2pt(v.height()) < d.height &&
			vertScr.isVisible()) {
			vertScr.setVisible(false);
			needdoLayout = true;
		}
		if (v.wid2pt(v.width()) > d.width &&
			!horiScr.isVisible()) {
			horiScr.setVisible(true);
			needdoLayout = true;
		}
		if (v.wid2pt(v.width()) < d.width &&
			horiScr.isVisible()) {
			horiScr.setVisible(false);
			needdoLayout = true;
		}
		// Relayout only when a visibility flipped, so the content bounds grow or shrink by the
		// 15-pixel strip.
		if (needdoLayout == true)
			doLayout();

		// values for hor. scrollbar
		int L1 = 0;
		// Scrollbar units are 30-pixel steps: world extent times getPixPM gives pixels, divided by
		// 30; e.g. extent 1000 at 0.6 gives 600 px, 20 units, maximum 19.
		int L2 = (int) Math.ceil((view.xmax - view.xmin) * view.getPixPM() / 30d) - 1;
		int VA = (int) Math.ceil((view.x - view.xmin) * view.getPixPM() / 30d);
		int vis = (int) Math.floor(view.w * view.getPixPM() / 30d);
		// values for vert. scrollbar:
		int vL1 = 0;
		int vL2 = (int) Math.ceil((view.ymax - view.ymin) * view.getPixPM() / 30d) - 1;
		// The vertical value counts down from the top: it is how far the view's upper edge (y + h)
		// lies below ymax, so scrolling down raises the value while world y falls.
		int vVA = (int) Math.ceil((view.ymax - view.h - view.y) * view.getPixPM() / 30d);

		int vvis = (int) Math.floor(view.h * view.getPixPM() / 30d);

		horiScr.setValues(VA, vis, L1, L2);
		vertScr.setValues(vVA, vvis, vL1, vL2);

		horiScr.setUnitIncrement(1);
		// A block step moves by one visible page.
		horiScr.setBlockIncrement(vis);
		vertScr.setUnitIncrement(1);
		vertScr.setBlockIncrement(vvis);
	}

	/**
	 * The last adjustment type and value, used to decide whether a TRACK event forces a recenter.
	 */
	int lasttype = -1, lastpos;

	public void adjustmentValueChanged(AdjustmentEvent e) {
		boolean force = false;
		double xout, yout;
		switch (e.getAdjustmentType()) {
			case AdjustmentEvent.UNIT_DECREMENT:
			case AdjustmentEvent.UNIT_INCREMENT:
			case AdjustmentEvent.BLOCK_DECREMENT:
			case AdjustmentEvent.BLOCK_INCREMENT:
				break;

			case AdjustmentEvent.TRACK:
				// Force only when the thumb actually moved or the previous event was not a TRACK.
				force = (lastpos != e.getValue() || lasttype != AdjustmentEvent.TRACK);
				break;
			// Other adjustment types just update the remembered state without moving the view.
			default:
				lasttype = e.getAdjustmentType();
				lastpos = e.getValue();
				return;
		}
		// This inverts viewChanged's mapping: value * 30 / getPixPM is the world offset from xmin
		// (or below ymax), and adding half the view size gives the new center; the axis not
		// scrolled keeps its current center.
		xout = (e.getSource() == horiScr ? view.xmin + e.getValue() * 30 / view.getPixPM()
			+ view.w / 2.0 : view.x + view.w / 2.0);
		yout = (e.getSource() == vertScr ? view.ymax - view.h - e.getValue() * 30
			/ view.getPixPM() + view.h / 2.0 : view.y + view.h / 2.0);
		view.setCenter(new Location(xout, yout), force);
		lasttype = e.getAdjustmentType();
		lastpos = e.getValue();
	}
}
