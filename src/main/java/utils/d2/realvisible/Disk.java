package utils.d2.realvisible;

import java.awt.Graphics;
import java.awt.Point;

import utils.d2.TwoPerspective;
import utils.d2.TwoVector;
import utils.d2.real.Realness;
import utils.d2.real.SizedLocation;

/**
  * A flat filled disk.
  * <p>
  * Has real size in relative real-world units. 
  * Drawing size is calculated when the display is updated,
  * based on the scale of the perspective.
  * <p>
  * Disks don't check to see if they are on the visible
  * portion of the screen.
  */

public class Disk extends SizedLocation {

    protected Point     ULcorner = new Point(0,0);
    protected int       diameter = 0;

    public Disk() { super(); }

    /**
     * Disk constructed with center position and radius 
     */
    public Disk(TwoVector center, double radius)
        { super(center, radius); }

    public Disk(SizedLocation loc)
                { super(loc); }

	/**
	 * Updates the screen display from the real basis
	 */ 

    public void updateDisplay(TwoPerspective coords) {
		// Recomputes only when this disk or the perspective changed; clears only its own flag,
		// leaving the perspective's for other objects.
		if (changed || coords.hasChanged()) {
		    // size is a radius: scaled to pixels, the corner is moved up-left by it from the
		    // center, then doubled into the oval's width.
		    diameter =	(int) (getSize() * coords.getScale());
			if (diameter<1) diameter = 1; // Make it always visible
			coords.getDisplay(ULcorner, loc);
			ULcorner.translate(-diameter,-diameter);
			diameter *= 2;
		    changed = false;
		}
	    }


	/**
	 * Draw the disk onto the graphics context.
	 */ 

    public void draw(Graphics g)
        { g.fillOval(ULcorner.x, ULcorner.y, diameter, diameter); 
	}


	/** 
	 * A copy of the real basis properties of this object.
       	 *
	 * @return a Realness that is based on the realness basis
	 * in the object.
       	 */

	public Realness getRealBasis() {
	    // SizedLocation's constructor copies loc, so the result does not follow later moves of
	    // this disk.
	    return new SizedLocation(loc, getSize());
	}
}
