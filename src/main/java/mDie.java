/*
 * Draws a die face with AWT and hit-tests points against it, using the position inherited from
 * mPoint and its own w and h. paint draws a black border around a white face, and Number then
 * clears the face and draws spots at fixed offsets from the die's corner.
 */
import java.awt.Color;
import java.awt.Graphics;

public class mDie extends mPoint{
    int w;
    int h;
    /**
     * Spot diameter in pixels; spots sit at offsets 10, 20 and 30, so the farthest spot reaches 38
     * pixels in from the corner.
     */
    int  spot_size = 8;
    
    public mDie(int x, int y, int w, int h) {
	super(x, y);
	this.w = w;
	this.h = h;
    }
    
    public boolean isInside(int px, int py) {
	// The right and bottom edges are excluded: with x = 10 and w = 40, px 10 and 49 are inside but
	// px 50 is not.
	if (x <= px && px < x + w && y <= py && py < y + h)
	    return true;
	else
	    return false;
    }
	    
    public void paint(Graphics g) {
	g.setColor(Color.black);
        g.drawRect(x - 1, y - 1, w, h);             
        // This second rectangle is one pixel larger, so the right and bottom edges of the border
        // are two pixels thick.
        g.drawRect(x - 1, y - 1, w + 1, h+ 1); 
        g.setColor(Color.white);
        g.fillRect(x, y, w - 1, h - 1);
    }
    
    /**
     * c from 0 to 3 picks the spot colour. Any other c keeps the current colour of g. say from 1
     * to 6 clears the face and draws that many spots, placed from the die's corner. Any other say
     * draws nothing and leaves the face as it is.
     */
    public void Number(Graphics g,int say, int c){
      if (c == 0) g.setColor(Color.blue);
      if (c == 1) g.setColor(Color.red);
      if (c == 2) g.setColor(Color.black);
      if (c == 3) g.setColor(Color.green); 
      // Moves the origin to the die's corner so the spot offsets below are measured from it.
      g.translate(x, y);
      if (say == 1) {
	  // Each branch clears the face first so spots of an earlier number do not remain.
	  g.clearRect(0, 0, w - 1, h - 1);
	  g.fillOval(20,20,spot_size+3,spot_size+3);
      } else if (say == 2) {
	  g.clearRect(0, 0, w - 1, h - 1);
	  g.fillOval(10,10,spot_size,spot_size);
	  g.fillOval(30,30,spot_size,spot_size);
      } else if (say == 3) {
	  g.clearRect(0, 0, w - 1, h - 1);
	  g.fillOval(10,10,spot_size,spot_size);
	  g.fillOval(20,20,spot_size,spot_size);
	  g.fillOval(30,30,spot_size,spot_size);
      } else if (say == 4) {
	  g.clearRect(0, 0, w - 1, h - 1);
	  g.fillOval(10,10,spot_size,spot_size);
	  g.fillOval(30,10,spot_size,spot_size);
	  g.fillOval(30,30,spot_size,spot_size);
	  g.fillOval(10,30,spot_size,spot_size);
      } else if (say == 5) {
	  g.clearRect(0, 0, w - 1, h - 1);
          g.fillOval(10,10,spot_size,spot_size);
          g.fillOval(30,10,spot_size,spot_size);
	  g.fillOval(20,20,spot_size,spot_size);
          g.fillOval(30,30,spot_size,spot_size);
          g.fillOval(10,30,spot_size,spot_size);
      } else if (say == 6) {
	  g.clearRect(0, 0, w - 1, h - 1);
          g.fillOval(10,10,spot_size,spot_size);
          g.fillOval(10,20,spot_size,spot_size);
	  g.fillOval(10,30,spot_size,spot_size);
          g.fillOval(30,10,spot_size,spot_size);
          g.fillOval(30,20,spot_size,spot_size);
	  g.fillOval(30,30,spot_size,spot_size);
      }
      // Disposes g, so the caller must not draw with it afterwards; the translate above is never
      // undone on it.
      g.dispose(); 
    }
}
