/*
 * Gives a circle figure at x, y with a w-by-h bounding box, a color index, a location and an
 * integer name.
 */
import java.awt.Graphics;

/**
 * A filled circle (oval) figure.
 *
 */
public class mCircle extends mPoint {
  int w,h;
  int col;
  int location;

  int name=-1;

  public mCircle(int x,int y,int ww,int hh,int col,int location) {
    super(x,y);
    w=ww;h=hh;
    this.col=col;
    this.location=location;
  }

  /**
   * Tests the half-open bounding box: with x=10 and w=5, points 10 to 14 count as inside and 15
   * does not; the corners outside the oval also count.
   */
  public boolean isInside(int x,int y) {
    if(this.x<=x && x<this.x+w &&
       this.y<=y && y<this.y+h) 
      {
        return true;
      } 
    return false;
  }
  
  public void paint(Graphics gr) {
    gr.setColor(color);
    gr.fillOval(x,y,w,h);
  }

  public void setName(int nname) {
    name=nname;
  }

  public int getName() { return name; }
}
