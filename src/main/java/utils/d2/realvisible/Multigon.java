package utils.d2.realvisible;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import utils.d2.Rot2Mat;
import utils.d2.TwoPerspective;
import utils.d2.TwoVector;
import utils.d2.real.Realness;

/** class Multigon: An arbitrary closed polygon given by real points,
  * drawn through a display polygon.
  **/

public class Multigon implements RealVisible {

        Polygon     gon;   // rest of it, like drawing is handled through gon
        TwoVector[] realpoints;
        /**
         * Count of leading display points already matching the real points; updateDisplay starts
         * there, and moves or rotations reset it to 0.
         */
        int nupdated = 0;
        int block, max;          // increments by which to expand
	/**
	 * Shared by every Multigon as a reusable target for getDisplay.
	 */
	static Point    scratchPoint = new Point(0,0);


    /**
     * Constructor of multigon with the default block size.
     */ 
    public Multigon() 
    {
        gon = new Polygon();
        block = 25;
	max = 0;
    }

    public Multigon(int block) {
        this();
	this.block = block;
	}


	/**
	 * Add a point to a Multigon.
	 */ 

    public void addPoint(TwoVector location) {
        // Grows realpoints in steps of block; gon grows its own arrays separately.
        if (gon.npoints+1 > max) reallocate();
        // The caller's vector is stored, not copied, so translate alters it in place.
        realpoints[gon.npoints] = location;
        gon.addPoint(0,0); // display position is set by updateDisplay

    }
	/**
	 * Add a point to a Multigon.
	 */ 

    public synchronized void addPoint(TwoVector location, TwoPerspective p) {
        if (gon.npoints+1 > max) reallocate();
        realpoints[gon.npoints] = location;
        Point display = p.getDisplay(location);
        gon.addPoint(display.x, display.y);
        if (nupdated == gon.npoints - 1) nupdated++;
    }

	/**
	 * When no room on arrays to add another point, grow the array by block
	 */ 

    void reallocate()
        {
        TwoVector[] old = realpoints;
	realpoints = new TwoVector[max+block];
        // Only the first max entries of the old array are filled; old is null on the first growth.
        if(old!=null) System.arraycopy(old, 0, realpoints, 0, max);
	max += block;
        }

	/**
	 * Remove all the points of a multigon
	 */ 

    public synchronized void removeAllPoints() {
	// Arrays are dropped and max reset, so the next addPoint allocates afresh.
	realpoints = null;
        nupdated = 0;
	max = 0;
	gon = new Polygon();
    }

    public Object clone() {
        return null;
    }
  // elements of the realness interface
	/**
	* A Multigon has no single location; returns null
	*/ 
    public TwoVector getLocation() { return null; }

	/**
	* A Multigon has no single location; returns null
	*/ 
    public TwoVector copyOfLocation() { return null; }

	/**
	* Has no effect on a Multigon
	*/ 
    public void setLocation(TwoVector l) { }

	/**
	* Translate/shift a Multigon by an indicated TwoVector coordinate
	*/ 
    public void translate(TwoVector s) {
        // Moves the stored real points in place and marks every display point stale.
        for (int i = 0; i < gon.npoints; i++)
          realpoints[i].plusEquals(s);
        nupdated = 0;
    }

	/**
	* Rotate the Multigon by an indicated angle in radians
	*/ 
    public void rotate(double phi) { // uses fast counter-clockwise rotation
        rotate(new Rot2Mat(phi));    // element of class Rot2Mat to do rotate
                      }
	/**
	* Rotate the object about the indicated center of Location
	*/ 
    public void rotateAbout(TwoVector center, double angle) {
        translate(center.times(-1.0));
	rotate (angle);
	translate(center);
    }

	/**
	* Does not apply to Polygons.
	*/ 
    public Realness getRealBasis() { return null; }
	/**
	* Rotate the Multigon by the given rotation matrix
	*/ 
        public void rotate(Rot2Mat rm) { 
            // Replaces each entry with a new rotated vector, so the caller's vectors stay as they
            // were.
            for (int i = 0 ; i < gon.npoints ; i++)  
          	realpoints[i] = rm.actingOn(realpoints[i]); 
            nupdated = 0;
                                        }
	/**
	* Rotate the Multigon about the indicated center by the given rotation matrix
	*/ 
    public void rotateAbout(TwoVector center, Rot2Mat rm) { 
        translate(center.times(-1.0));
	rotate (rm); translate(center);
    }

	/**
	* Updates the display polygon from the real points
	*/ 

    public synchronized void updateDisplay(TwoPerspective coords) {
	// A changed perspective invalidates every display point, not only the newly added ones.
	if (coords.hasChanged()) nupdated = 0; 
        for (int i = nupdated ; i < gon.npoints ; i++)  {
	    coords.getDisplay(scratchPoint, realpoints[i]);
	    gon.xpoints[i]=scratchPoint.x;
	    gon.ypoints[i]=scratchPoint.y;
	    }
        nupdated = gon.npoints;
    }

	/**
	* Draw the outline of the Multigon
	*/ 
    public synchronized void draw(Graphics g) {
        g.drawPolygon(gon);
    }
}
