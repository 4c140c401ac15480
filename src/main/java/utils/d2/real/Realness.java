package utils.d2.real;

import utils.d2.TwoVector;

/** interface Realness: Cloneable and has a Location.
  * Implemented by objects that have a position */


public interface Realness extends Cloneable {

	/**
	 * Redeclared public so callers can clone through the interface instead of the protected
	 * Object.clone.
	 */
	public  Object clone();

        public  TwoVector getLocation();
        public  TwoVector copyOfLocation();
        public  void      setLocation(TwoVector l);
        public  void      translate(TwoVector t);
        public  void      rotate(double r);
	public  void rotateAbout (TwoVector center, double angle);

    }
