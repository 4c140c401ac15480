/*
 * Stores a 2D rotation only as the cosine and sine of its angle and applies it counter-clockwise
 * to TwoVector values, either returning a new vector or overwriting one in place.
 */
package utils.d2;

/** class Rot2Mat: Rotation matrices in two dimensions
  * Only need to define by cos(angle), sin(angle) */

 public final class Rot2Mat  {
                    double c, s;
	/**
	 * c = 1 and s = 0 is the identity rotation, so every vector maps to itself.
	 */
	public Rot2Mat() { c = 1.0; s = 0.0; }
        public Rot2Mat(double angle) { c = Math.cos(angle);
                                       s = Math.sin(angle); }
        public void setAngle(double angle) { c = Math.cos(angle);
                                             s = Math.sin(angle); }

	public TwoVector actingOn(TwoVector b)   {
		return new TwoVector(c*b.x-s*b.y, s*b.x+c*b.y);
       	}
	public void transform(TwoVector b)   {
		b.set_xy(c*b.xComponent()-s*b.yComponent(), 
			 s*b.xComponent()+c*b.yComponent());
       	}
	/**
	 * Both of in's components are read before b is written, so passing one vector as both
	 * arguments works like transform(b).
	 */
	public void transform(TwoVector in, TwoVector b)   {
		b.set_xy(c*in.xComponent()-s*in.yComponent(), 
			 s*in.xComponent()+c*in.yComponent());
       	}
}
