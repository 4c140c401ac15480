package kepler.view;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

import kepler.EventHandles;
import kepler.object.Planet;

import utils.GUI.ColorHelper;
import utils.GUI.GridBagHelpers;
import utils.timers.Animated;

/**
 * One time/area row per swept area. Each row's colour comes from blackPalette(i), the same palette
 * KeplerView uses for the areas.
 */
public class TimeAreaView extends Panel
									implements Animated, ViewConfig, EventHandles {
	TimeAreaPanel[] row;
	int numfill;
	Planet pl;

	public TimeAreaView(Planet earth) {
		row = new TimeAreaPanel[NUM_AREAS];
		setLayout(new GridBagLayout());
		/*** First we set up labels ***/
		GridBagHelpers.insert(this,new Label("Time"),1,1,1,1,
					GridBagConstraints.CENTER);
		GridBagHelpers.insert(this,new Label("Area"),1,2,1,1,
					GridBagConstraints.CENTER);

		/*** Then we create 4 rows with two spaces each. ***/
		for (int i = 0; i < NUM_AREAS ; i++) {
			row[i] = new TimeAreaPanel();
			row[i].setForeground(ColorHelper.blackPalette(i));
			// Column 1 holds the labels, so row i goes in grid x = i+2 and spans both label rows.
			GridBagHelpers.insert(this,row[i],i+2,1,1,2);
		} // end of for (int i...)
		numfill = -1;
		pl = earth;
	} // end of TimeAreaView()

	public void draw() {
		// numfill stays -1 until the first "Start Sweeping". Only the current row is updated.
		if (pl.isSweeping() && (numfill<NUM_AREAS) && (numfill>=0)) {
			row[numfill].setValues(pl);
			// A later sweep stops once it has lasted as long as the first. The stop is announced
			// as an ACTION_EVENT (id 1001).
			if ((numfill>0) && (row[numfill].getTime()>=row[0].getTime()))
				{ pl.stopSweeping(); postEvent(new Event(null, 1001, "Stop Sweeping")); }
		} // end of if (pl.isSweeping() && ...)
	} // end of draw()

	/** @return true if consumes the event */
	public boolean handleEvent(Event e) {
		// Every event is retargeted to this panel. readEvent() ignores events already targeted
		// here, so its own posted events are not handled twice.
		e.target = this;
		return super.handleEvent(e);
	} // end of handleEvent()

	/** @return true if consumes the event */
	public boolean readEvent(Event e) {
		if ((e.target != this) && (e.id == 1001)) {
			if (e.arg instanceof String)
				return stringAction(e, (String)e.arg);
			else return super.action(e,e.arg);
		}
		return false;
	} // end of readEvent()

	/** @return true if consumes the event */
	synchronized boolean stringAction(Event e, String s) {
		if ("Start Sweeping".equals(s)) {
			numfill++;
			return true;
		} // end of if ("Start Sweeping".equals(s))
		if ("Erase Areas".equals(s)) {
			// Rows are reset to the planet's current values, not to zero.
			numfill = -1;
			for (int i = 0; i < NUM_AREAS ; i++)
				row[i].setValues(pl);
			return true;
		} // end of if ("Erase Areas".equals())
		return false;
	} // end of stringAction()
} // end of TimeAreaView class
