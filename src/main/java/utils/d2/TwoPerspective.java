package utils.d2;

import java.awt.Dimension;
import java.awt.Point;

/** class TwoPerspective: Similarity renderings in two-dimensions
  * Used in visible classes to convert from real to display */

public final class TwoPerspective {

	Point center = new Point(0,0); // in display units
	Point origin = new Point(0,0);
	TwoVector centermapsto = new TwoVector(); // in real units
	double rscale, scale;
	/**
	 * Stays set until clearChanged; every mutator raises it so visible objects recompute their
	 * display points.
	 */
	boolean changed;


	public TwoPerspective() { scale = 1.0; changed=true; rscale = 1.0; };

	/**
	* Constructor with the display center mapped to the real origin and
	* the scale set from the display dimension and the real radius.
	**/ 
	public TwoPerspective(Dimension dim, double radius) 
		{ this(); 
		  rscale = radius;
		  resetScales(dim, radius);
		  changed=true;
		}

	/**
	* Translate the scene geometrically by <x,y>.
	**/ 
	public void translate(TwoVector tr) { 
		centermapsto.plusEquals(tr);
		fixOrigin();
		changed=true;
	}

	/**
	* Rescale the scene by the <scale> factor.
	**/ 
	public void magnify(double s) {
		// Factors accumulate: magnify(2) doubles the pixel length of every real length.
		scale *= s;
		fixOrigin();
		changed=true;
	}

	/**
	 * Keeps the current rscale and recomputes scale from scratch, so any earlier magnify factor is
	 * dropped.
	 */
	public void resize(Dimension dim) {
		resetScales(dim, rscale);
		changed=true;
	}

	public void resize(int w, int h) {
		resetScales(new Dimension(w,h), rscale);
		changed=true;
	}


	/**
	* Reset scales of perspective to initial values, as if new perspective
	**/ 
	public void resetScales(Dimension dim, double radius) { 
		center = new Point(dim.width/2, dim.height/2);
		rscale = radius;
		// Maps radius real units onto the mean half-size of the display: 400x300 with radius 2
		// gives (200+150)/2 = 175 pixels per unit.
		scale = (center.x+center.y)/radius;
		fixOrigin();
		changed=true;
	}


	/**
	* Return absolute point in display for a physical location
	**/ 
	public final Point getDisplay(TwoVector where) { 
		Point p = new Point(0,0);
		getDisplay(p, where);
		return p;
		}

	/**
	* Return absolute point in display for a physical location
	**/ 
	public void getDisplay(Point p, TwoVector where) { 
		getDisplacement(p, where);	
		p.translate(origin.x, origin.y);
	}

	/**
	* Return relative point in display for a physical vector
	**/ 
	public final Point getDisplacement(TwoVector displacement) { 
		Point p = new Point(0,0);
		getDisplacement(p, displacement);
		return p;
		}

	/**
	* Return relative point in display for a physical vector
	**/ 
	public void getDisplacement(Point p, TwoVector displacement) { 
		p.x =  (int) Math.round(displacement.xComponent()*scale); 
		// Display y grows downward, so the real y component is negated.
		p.y = -(int) Math.round(displacement.yComponent()*scale); 
	}

	public TwoVector getRealPosition(Point p) {
		return getRealPosition(p.x, p.y);
        }
	public TwoVector getRealPosition(int x, int y) {
		double xcoord = ((double)(x-center.x))/scale+centermapsto.x;
		// Inverse of getDisplay with the y flip undone; the cast to double keeps fractional real
		// positions.
		double ycoord = ((double)(center.y-y))/scale+centermapsto.y;
		return new TwoVector(xcoord, ycoord);
	}
	public TwoVector getRealDisplacement(int x, int y) {
		double xcoord = ((double)(x))/scale;
		double ycoord = ((double)(-y))/scale;
		return new TwoVector(xcoord, ycoord);
	}

	// Some accessors

	public Point getCenter() { return center; }
	public TwoVector getCenterMapsTo() { return centermapsto; }
	public double getScale() { return scale; }
	public boolean hasChanged() {return changed;}
	public void clearChanged() {changed=false;}
	public void setChanged() {changed=true;}

	void fixOrigin()
	{
		// origin is where the real origin lands, with centermapsto placed on center, so getDisplay
		// only adds origin to a scaled displacement.
		origin = getDisplacement(centermapsto.times(-1.0));
		origin.translate(center.x, center.y);
	}

    
}
