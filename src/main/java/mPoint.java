/*
 * Holds a position and colour for drawn shapes. moveTo, move and setColor paint once before the
 * change and once after, and the first paint erases the old image only when g is in XOR mode.
 */
import java.awt.Color;
import java.awt.Graphics;

public class mPoint {
    int x, y;
    Color color = Color.black;
	
    public mPoint(int x, int y) {
	this.x = x;
	this.y = y;
    }
    public void setColor(Color color){
	this.color = color;
    }
    public void setColor(Graphics g, Color color) {
	// Compares Color references.
	if (color == this.color)
	    return;

	paint(g);
	this.color = color;
	paint(g);
    }

    public void moveTo(Graphics g, int x, int y) {
	if (this.x == x && this.y == y)
	    return;

	paint(g);
	this.x = x;
	this.y = y;
	paint(g);
    }

    public void move(Graphics g, int dx, int dy) {
	if (dx == 0 && dy == 0)
	    return;

	paint(g);
	x += dx;
	y += dy;
	paint(g);
    }


    public void paint(Graphics g) {
    }

    public Color mColor(){
	return color;
    }
	
}
