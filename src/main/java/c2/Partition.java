package c2;

import java.awt.FontMetrics;
import java.util.Vector;

/**
* Breaks text strings into lines, based on font metrics,
* so that the text fits into an ellipse.
*/
public class Partition {
  /**
   * Text lines in top-to-bottom order, refilled from scratch each time the ellipse is widened.
   */
  public Vector v;
  String s;
  FontMetrics fm;
  public int ch,cw;
  public int sc;
  public int dx, dy;
  public int yoffs;


  public Partition(String s, FontMetrics fm) {
    this.s=s;
    v=new Vector();
    ch=fm.getHeight();
    cw=fm.charWidth(' ');
    sc=ch*cw;
    int len=s.length();
    // Ellipse area pi*dx*dy/4 with dy=dx/2 is set equal to len*ch*cw; e.g. len 20, ch 15, cw 4
    // gives 55.
    dx=(int)Math.sqrt(((double)(len*sc*8))/Math.PI);
    if (dx<12*cw) dx=12*cw;
    dy=dx/2;
    doPartition();
  }

  void doPartition() {
    String os=s;
    int dl=dy/ch;
    // Odd count keeps one row centred; the loop runs -dl/2..dl/2.
    if (dl%2==0) dl--;
    yoffs=(dy-dl*ch)/2;

    for (int i=-dl/2; i<=dl/2; i++) {
      int pox=calcWidth(i);
      // Rows under 6 chars stay empty; rows above centre push the block down.
      if (pox<6) {
        if (i<=0) yoffs+=ch;
        continue;
      }
      int li; //chars per line
      if (s.length()<pox) { li=s.length(); v.addElement(s.substring(0, li)); }
      else {
        li=s.lastIndexOf(' ', pox);
        if (li<0) li=0;
        if (li<pox-15) { //end of line was not word divider in the given interval..
          li=pox-1;
          v.addElement(s.substring(0, li)+"-");
        } else {
          if (li>=0) v.addElement(s.substring(0, li));
        }
      }
      s=s.substring(li); //beginning of line was a space.
    }



    // Leftover text retries with a 10% wider ellipse until everything fits.
    if (s.length()!=0) {
      //recall with 110% width instead of original width
      s=os;
      v=new Vector();
      dx*=1.10;
      dy=dx/2;
      doPartition();
    }
  }

int calcWidth(int l) {
  if (l>0) ;
  else l=-l;
  double h1=1-Math.pow((2.0*(l+0.5)*ch)/dy, 2.0);
  h1=dx*(Math.sqrt(h1))/cw;
  return (int)h1;
}


}
