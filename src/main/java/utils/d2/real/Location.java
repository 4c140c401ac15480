package utils.d2.real;

import utils.d2.TwoVector;

/** class Location: Basic implementation of a Realness
  * Includes only position, not orientation */


public class Location implements Realness {

        /**
         * Constructors copy the given vector, but getLocation hands out this instance, so edits
         * through it do not raise changed.
         */
        protected TwoVector loc;
        protected boolean changed;

	/**
	* Location zero constructor
	*/
	public Location()   { loc = new TwoVector();
	                      changed = true; }
	/**
	* Location value constructor
	*/
        public Location (TwoVector l)      { loc = new TwoVector(l);
                                          changed = true;
                                        }
	/**
	* Location copy constructor
	*/
        public Location (Location c)
                      { this( new TwoVector(c.loc) ); }
        /** Returns a copy of this location */
        public Object clone() { return new Location(this); }

	/**
	* Return the location of the object's origin
	*/ 
        public final TwoVector getLocation() { return loc; }

	/**
	* Return a TwoVector value copy of this object's TwoVector origin
	*/ 
        public final TwoVector copyOfLocation() {
            // A new vector, so changing it never moves this object.
            return new TwoVector(loc);
        }

	/**
	* Set the location to the value of an indicated TwoVector
	*/ 
        public void setLocation(TwoVector l) { loc.setEqual(l);
                                                changed = true; }

	/**
	* Translate/shift an object by an indicated TwoVector coordinate
	*/ 
        public void translate(TwoVector tr)       { loc.plusEquals(tr);
                                                changed = true; }

	/**
	* Rotate the object by an indicated angle in radians
	*/ 
        public void rotate(double a)       { loc.rotate(a);
                                                changed = true; }


	/**
	* Rotate the object about the indicated center of Location
	*/ 
	public final void rotateAbout (TwoVector center, double angle) { 
                // rotate turns about the real origin, so the center is moved there first and back
                // after; center (1,0), point (2,0), angle PI/2 gives (1,1).
                translate(center.times(-1.0)); rotate(angle); 
                translate(center); }

}
