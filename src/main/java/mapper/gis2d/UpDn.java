/*
 * Up and down image buttons stacked vertically, with icon file names built from the configured
 * icon prefix and loaded relative to the applet's code base. Each button reports to this panel,
 * which forwards a new ActionEvent with command "up" or "down" to listeners chained through
 * AWTEventMulticaster.
 */
package mapper.gis2d;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpDn extends Panel implements ActionListener {

	IconButton up, down;
	/**
	 * getPreferredSize returns this same 12x25 instance on every call.
	 */
	Dimension d = new Dimension(12, 25);

	public UpDn(GNode gn) {
		setLayout(new GridLayout(2, 1, 0, 1));
		String prefix = gn.getCfg().getProperty("general", "icons_prefix");
		add(up = new IconButton(this, gn.getApplet().getCodeBase(), prefix + "up-plain.jpg",
			prefix + "up-over.jpg", prefix + "up-pressed.jpg", prefix + "up-selected.jpg"));
		add(down = new IconButton(this, gn.getApplet().getCodeBase(), prefix + "down-plain.jpg",
			prefix + "down-over.jpg", prefix + "down-pressed.jpg", prefix + "down-selected.jpg"));
	}

	public Dimension getPreferredSize() {
		return d;
	}

	ActionListener al;

	public void addActionListener(ActionListener a) {
		al = AWTEventMulticaster.add(al, a);
	}

	public void removeActionListener(ActionListener a) {
		al = AWTEventMulticaster.remove(al, a);
	}

	public void actionPerformed(ActionEvent e) {
		String s;
		if (e.getSource() == up) {
			s = "up";
		} else {
			s = "down";
		}

		ActionEvent f = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, s);
		// al stays null until a listener is added.
		if (al != null)
			al.actionPerformed(f);
	}
}
