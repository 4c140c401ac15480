package utils.d2.real;

import utils.d2.TwoVector;

/** class DirectedLocation: A TwoVector position and a direction
  */


public class DirectedLocation extends Location {

	/**
	 * Held by reference: the constructor and setDirection keep the caller's vector, so spin
	 * rotates it for the caller too.
	 */
	TwoVector dir;

	/**
	* DirectedLocation constructor with location and direction as params
	*/ 
	public DirectedLocation(TwoVector loc, TwoVector dir)
                { super(loc); this.dir = dir; }

	/**
	* DirectedLocation copy constructor
	*/ 
	public DirectedLocation(DirectedLocation copy)
                { this(new TwoVector(copy.loc), new TwoVector(copy.dir)); }

	/**
	* DirectedLocation cloning
	*/ 
	public Object clone() { return new DirectedLocation(this); }

	/**
	* Set the direction
	*/ 
	public void setDirection(TwoVector dir) {
                this.dir = dir;
                changed = true;
        }

	/**
	* Return the direction
	*/ 
	public TwoVector getDirection() {
                // Returns the stored vector itself, not a copy.
                return dir;
        }

	/**
	* Spin the direction of the object by the indicated angle
	*/ 
	public void spin(double angle) {
                dir.rotate(angle);
                changed = true;
        }


}
