/*
 * Draws a w-by-h outline in its colour at the inherited position and hit-tests points, excluding
 * the right and bottom edges; the two extra constructor ints are only stored.
 */
import java.awt.Graphics;

public class mRectangle extends mPoint {
    int w, h;
    int which_players;
    int actual_board_location;
    
    public mRectangle(int x, int y, int w, int h,int val,int val1) {
	super(x, y);
	this.w = w;
	this.h = h;
	this.which_players = val;
	this.actual_board_location = val1;
    }
  
    public boolean isInside(int px, int py) {
	if (x <= px && px < x + w && 
	    y <= py && py < y + h)
	    return true;
	else
	    return false;
    }

    public void paint(Graphics g) {
	g.setColor(color);
        g.drawRect(x, y, w, h); 
    }
}
