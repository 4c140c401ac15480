/*
 * Adds a scalar size to Location. Every constructor and setSize set the inherited changed flag, so
 * the next display update recomputes from the new values.
 */
package utils.d2.real;

import utils.d2.TwoVector;

/** class SizedLocation: A location has a scalar size intrinsic
  */


public class SizedLocation extends Location {

	double size;

	public SizedLocation()   { size=0.0; }
	public SizedLocation(TwoVector loc, double s)   { 
                                          super(loc); size = s; 
                                        }

        /**
         * Copies c's position into a new TwoVector, so moving this copy never moves c.
         */
        public SizedLocation (SizedLocation c)
          { loc = new TwoVector(c.loc); size = c.size; changed = true; }

	public Object clone() { return new SizedLocation(this); }

	public void setSize(double s) { size=s;  changed = true; }

	public double getSize()       { return size; }


}
