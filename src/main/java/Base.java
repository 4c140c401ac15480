/*
 * Draws a hatched rectangle: draw fills the box at loc with size dim with diagonal strokes that
 * grow from the top-left and bottom-right corners, then adds a vertical line just right of the
 * box.
 */
import java.awt.Dimension;
import java.awt.Graphics;

class Base {
   Dimension loc, dim;

   Base(int width, int height) {
     loc = new Dimension(0,0);
     dim = new Dimension(10,10);
     
     dim = new Dimension(width, height);
   }
   
   Base(int width, int height, int x, int y) {
     loc = new Dimension(0,0);
     dim = new Dimension(10,10);
     
     dim = new Dimension(width, height);
     loc = new Dimension(x, y);
   }
  
   public void draw(Graphics g, double force) {
     
     int i;
     // The stroke count comes from the width: width 30 and height 60 give 10 teeth with steps 3.0
     // and 6.0, and i runs 0..10, so each corner gets 11 strokes.
     int num_teeth = dim.width/3;

     double inc_x = (double)(dim.width)/num_teeth;
     double inc_y = (double)(dim.height)/num_teeth;

     for(i = 0; i <= num_teeth; i++) {
       g.drawLine(loc.width+(int)(inc_x*i),
		  loc.height,
		  loc.width,
		  loc.height+(int)(inc_y*i));

	    g.drawLine(loc.width+dim.width-(int)(inc_x*i),
		       loc.height+dim.height,
		       loc.width+dim.width,
		       loc.height+dim.height-(int)(inc_y*i));
     }
	    g.drawLine(loc.width+dim.width+1,loc.height,
		       loc.width+dim.width+1,loc.height+dim.height);
   }
   

}
