/*
 * Holds a draggable box's position, its size and a pair of bounds that other code adjusts; grab
 * tests whether a point falls strictly inside the box.
 */
import java.awt.Dimension;

class Block extends Object {

  Dimension old_location = new Dimension(100,100);
  Dimension location     = new Dimension(100,100);
  Dimension dim          = new Dimension(40, 40);

  int l_bound, u_bound;

  Block() {
    location.width = 100;
    location.height = 360;
    dim.width = 40;
    dim.height = 40;
  }
  
  Block(int x, int y, int w, int h ) {
    old_location.width = x;
    old_location.height = y;
    
    location.width  = x;
    location.height = y;
    
    dim.width = w;
    dim.height = h;
  }
    
  Block(int x, int y, int w, int h, int l_bound, int u_bound ) {
    old_location.width = x;
    old_location.height = y;
    
    location.width  = x;
    location.height = y;
    
    this.l_bound = l_bound;
    this.u_bound = u_bound;

    dim.width = w;
    dim.height = h;
  }
  
  /**
   * Location is treated as the lower-right corner: at 100,360 with size 40, x must lie in 61..99
   * and y in 321..359, so points on the edges miss.
   */
  boolean grab(int x, int y) {
    if ((x < location.width)
        && (x > location.width - dim.width)
        && (y < location.height)
        && (y > location.height - dim.height))
	  return true;
    else 
	  return false;
  } 
}
