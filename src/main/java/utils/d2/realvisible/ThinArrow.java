package utils.d2.realvisible;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import utils.d2.TwoPerspective;
import utils.d2.TwoVector;
import utils.d2.real.DirectedLocation;
import utils.d2.real.Realness;
import utils.d2.visible.Colored;

/** class ThinArrow: A location with a direction, drawn as a line
  * directed with a triangle tip, as an arrow.
  */


public class ThinArrow extends DirectedLocation
                           implements RealVisible, Colored {

	Point           tail, head;
	Point           arrow1 = new Point(0,0);
	Point           arrow2 = new Point(0,0);
	Polygon         tip;
        Color      hue;

	final static public double C = Math.cos( Math.PI/6.0); // arrowhead half-angle
	final static public double S = Math.sin( Math.PI/6.0);
	final static public int HEADLENGTH = 7; // length of the arrowhead in pixels


        public ThinArrow(TwoVector l, TwoVector d) {
            super(l,d);  
            head = new Point(0,0);
            tail = new Point(0,0);
            // Fixed at three corners, overwritten in place by updateDisplay.
            tip = new Polygon(new int[3], new int[3], 3);
        }

        public ThinArrow(TwoVector l, TwoVector d, TwoPerspective coords) {
            this(l,d);
            updateDisplay(coords);
        }

        public ThinArrow(DirectedLocation dl) {
            super(dl);
            head = new Point(0,0);
            tail = new Point(0,0);
            tip = new Polygon(new int[3], new int[3], 3);
        }

	/**
	* Updates the screen display from the real basis
	*/ 

    public void updateDisplay(TwoPerspective coords) {
	if (changed || coords.hasChanged()) {
	    coords.getDisplay(tail, loc);
	    // The head is the display point of loc plus the direction, so shaft length follows the
	    // direction's real length.
	    coords.getDisplay(head, loc.plus(getDirection()));

            double dy = (double) (head.y - tail.y);
            double dx = (double) (head.x - tail.x);

            double m = Math.sqrt(dy*dy+dx*dx);
            dy /= m;  // unit direction of the shaft
            dx /= m;
                 
            // Corners sit 7 pixels back from the head along the shaft turned by plus and minus 30
            // degrees; a rightward shaft (dx 1, dy 0) gives (head.x-6, head.y-3) and (head.x-6,
            // head.y+3).
            tip.xpoints[0] = head.x-(int) (7*(C*dx - S*dy));
            tip.ypoints[0] = head.y-(int) (7*(C*dy + S*dx));
            tip.xpoints[1] = head.x-(int) (7*(C*dx + S*dy)); 
            tip.ypoints[1] = head.y-(int) (7*(C*dy - S*dx));
            tip.xpoints[2] = head.x;
            tip.ypoints[2] = head.y;
            changed = false;
            }

	}

    public void draw(Graphics g) { 
        // With no hue set, draws in whatever color g already has.
        if (hue != null) g.setColor(hue);
        g.drawLine(tail.x, tail.y, head.x, head.y); 
        g.fillPolygon(tip); 
    }

	/** 
	 * A copy of the real basis properties of this object.
       	 *
         * @return a Realness that is based on the realness basis
         * in the object.
       	 */

    public Realness getRealBasis() {
	// The constructor copies the position, but the direction vector is shared with this arrow.
	return new DirectedLocation(loc, getDirection());
	} 

    public Color getColor() { return hue; }
    public void setColor (Color c) { hue = c; }

}
