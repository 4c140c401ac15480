/*
 * Mutable 2D vector of doubles. plus, minus, times and normalized return new vectors, while the
 * Equals, set_ and rotate methods change this one in place. Outside the package, new vectors come
 * from the factories or the copy constructor, because the two-double constructor is protected.
 */
package utils.d2;

/** class TwoVector: A vector space of dimension two */

public final class TwoVector  {
	/**
	 * These shared instances are not final, so an in-place call such as plusEquals on one would
	 * change it for every user. Copy them before changing them.
	 */
	public static TwoVector XHAT = new TwoVector(1,0);
	public static TwoVector YHAT = new TwoVector(0,1);
	public static TwoVector ZERO = new TwoVector();
	protected double x, y;

	public TwoVector() { x = 0.0; y = 0.0;  }
	public TwoVector(TwoVector b) { x = b.x; y = b.y; }
	protected TwoVector(double xx, double yy) { x = xx; y = yy; }

	public static TwoVector new_xy(double a, double b)   { 
		return new TwoVector(a, b);
	}

	/**
	 * Builds a vector from polar form, with a as the length and b as the angle in radians. For
	 * example, new_rt(2, PI/2) gives about (0, 2).
	 */
	public static TwoVector new_rt(double a, double b)   { 
		return new TwoVector(a*Math.cos(b), a*Math.sin(b));
	}

	public double xComponent() { return x; }
	public double yComponent() { return y; }

	public void setEqual(TwoVector b)  { x = b.x; y = b.y; }
	public void nullOut()  { x = 0.0; y = 0.0; }
	public void plusEquals_xy(double xx, double yy) { x += xx; y += yy; }
	public void set_xy(double xx, double yy) { x = xx; y = yy; }

	public TwoVector plus(TwoVector b) {
		return new TwoVector(x + b.x, y + b.y);
	}

	public TwoVector minus(TwoVector b) {
		return new TwoVector(x - b.x, y - b.y);
	}

	public TwoVector times(double s) {
		return new TwoVector(x * s, y * s);
	}

// ---------- In-place versions -------------------------------

	public void plusEquals(TwoVector b) { x += b.x; y += b.y; }
	public void minusEquals(TwoVector b) { x -= b.x; y -= b.y; }
	public void timesEquals(double s) { x *= s; y *= s; }

// ---------- C++ versions  (redundant!) ------------------------

	public void set_sum(TwoVector a, TwoVector b) {
             x = a.x + b.x; y = a.y + b.y;
	}

	public void set_mul(TwoVector a, double s) {
             x = a.x * s; y = a.y * s;
	}

	public void set_equ(TwoVector b)  { setEqual(b); }

// ---------- Other properties  ---------------------------------

	public double dot(TwoVector b) {
		return x*b.x+y*b.y;
	}

	/**
	 * Returns the z component of the 3D cross product, which is positive when b lies
	 * counter-clockwise of this vector. For example, (1,0) cross (0,1) is 1.
	 */
	public double cross(TwoVector b) {
		return x*b.y-y*b.x;
	}

	public double norm() {
		return Math.sqrt(x*x+y*y);
	}

	/**
	 * atan2 returns an angle in (-PI, PI]; for example, (-1,0) gives PI.
	 */
	public double angle() {
		return Math.atan2(y,x);
	}

	public void rotate(double angle)
	{
		double cosAngle = Math.cos(angle);	
		double sinAngle = Math.sin(angle);	

		// Both new components are computed from the old x and y before either is assigned.
		double xnew = cosAngle*x-sinAngle*y;
		double ynew = sinAngle*x+cosAngle*y;

		x=xnew;
		y=ynew;
	}

	/**
	 * For a zero vector, 1.0/0 is infinity and 0 times infinity is NaN, so both components come
	 * out NaN.
	 */
	public TwoVector normalized() {
		TwoVector result = new TwoVector(this);
		result.timesEquals(1.0/result.norm());
		return result;	
	}

	public String toString() {
		return "("+String.valueOf(x)+","+String.valueOf(y)+")"; 
	}
}
