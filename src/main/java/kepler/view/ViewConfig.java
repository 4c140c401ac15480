/*
 * Constants shared by the view classes: the number of sweep areas, the readout widths, the arrow
 * colours and the arrow scale factors.
 */
package kepler.view;

import java.awt.Color;

public interface ViewConfig {
	// view constants
	public static final int NUM_AREAS = 4;
	public static final int TIME_COLUMNS = 3;
	public static final int AREA_COLUMNS = 3;
	public static final Color VEL_COLOR = Color.green;
	public static final Color ACC_COLOR = Color.red;
	public static final double vfactor = .05;
	public static final double afactor = .01;

} // end of ViewConfig interface
