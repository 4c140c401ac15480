package utils.GUI.drawing;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
* Represents collection of points drawn as curve.
 */
class Curve extends Vector 
{
	public Curve()          { }
	public void addPoint(int x, int y) {addElement(new Point(x, y));}
	public Point getPoint(int i) {return (Point) elementAt(i);}
	/**
	 * Draw curve at graphics.
	 * @param g Graphics instance to draw curve on.
	 */
	public void draw(Graphics g)
	{
		// With fewer than two points the loop never runs and nothing is drawn; each pass joins
		// point i to point i+1.
		for (int i=0; i<size()-1; i++)
		{
			Point p1 = getPoint(i);
			Point p2 = getPoint(i+1);
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
	}
}
