package utils.GUI.drawing;

import java.awt.Graphics;
import java.util.Vector;

/**
* Represents collection of <code>Curve</code> objects.
 */
public class SetOfCurves extends Vector 
{
	public SetOfCurves()   {}
	public void newCurve() {addElement(new Curve());}
	public Curve getCurve(int i) {return (Curve) elementAt(i);}
	/**
	 * Appends to the most recently started curve, so newCurve must come first; on an empty set
	 * elementAt throws.
	 */
	public void addPoint(int x, int y) {getCurve(size()-1).addPoint(x,y);}
	/** Run <code>draw</code> on each member <code>Curve</code> object, passing g.*/
	public void draw(Graphics g)
	{
		for (int i=0; i<size(); i++) getCurve(i).draw(g);
	}
}
