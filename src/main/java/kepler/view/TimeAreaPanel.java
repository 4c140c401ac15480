package kepler.view;

import java.awt.GridLayout;
import java.awt.Panel;

import kepler.object.Planet;

import utils.GUI.DoubleTextDisplay;

/**
 * Two stacked readouts, time above area. The owner sets the colour.
 */
class TimeAreaPanel extends Panel
										implements ViewConfig {
	DoubleTextDisplay time;
	DoubleTextDisplay area;

	public TimeAreaPanel() {
		time = new DoubleTextDisplay(TIME_COLUMNS);
		area = new DoubleTextDisplay(AREA_COLUMNS);
		time.setValue(0);
		area.setValue(0);
		setLayout(new GridLayout(2,1));
		add(time);
		add(area);
	} // end of TimeAreaPanel() constructor

	/**
	 * Takes the planet's current elapsed time and swept area.
	 */
	public void setValues(Planet pl)
		{ setValues(pl.getTime(), pl.getArea()); }

	/** accepts a time and an area and stores them. */
	public void setValues(double t, double a) {
		time.setValue(t);
		area.setValue(a);
	} // end of setValues()

	public double getTime() { return time.getValue(); }
	public double getArea() { return area.getValue(); }

} // end of TimeAreaPanel class
