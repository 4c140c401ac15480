/*
 * A draggable, rotatable arrow from a line segment's start to a 3-D tip. Its normal fixes the
 * plane used to turn a screen point back into 3-D. Each change to the tip is followed by
 * refreshing the display point and the arrowhead, so setVector3D must run first to supply the
 * perspective. The highlight state switches the colour between deadcolor and livecolor.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Vector3D extends Linesegment {
  /**
   * The plane normal that setDispV uses to lift a dragged screen point into 3-D; rotateV turns it
   * together with the tip.
   */
  Coords normal = new Coords();
  boolean ilive = false;
  
  Color deadcolor;
  Color livecolor;
  String name = " ";
  Arrowhead ahead;
  Vector3D()
    {
    this.deadcolor = Color.black;
    this.livecolor = Color.black;
    this.ahead = new Arrowhead();
    };
  void setVector3D(Coords tip, Color hue, Coords normal,Persp vanp, String name)
    {
    this.setLinesegment(tip,hue,vanp);
    this.deadcolor = hue;
    this.livecolor = Color.red;
    this.ilive = false;
    this.name = name;
    this.normal = normal;
    this.ahead = new  Arrowhead();
    this.ahead.vanp = vanp;
    this.dend2 = this.cend2.converttoDisp(this.vanp);
    this.ahead.setArrowhead(this.dend2, vanp);
    };
  void setDispV(int x, int y)
    {
    // Here the screen point is the source and the 3-D tip is derived from it, the reverse of the
    // other setters.
    this.dend2.h = x;
    this.dend2.v = y;
    this.cend2 = this.dend2.converttoCoords(this.vanp,this.normal);
    this.ahead.setArrowhead(this.dend2, this.vanp);
    }
  void normalizeV()
    {
    // A zero-length tip gives a zero radius, so the components become infinite or NaN.
    double radius = Math.sqrt(this.cend2.dot(this.cend2));
    this.cend2.scalarmult(1.0/radius);
    this.dend2 = this.cend2.converttoDisp(vanp);
    this.ahead.setArrowhead(this.dend2, vanp);
    };
  void setAHead()
    {
    this.ahead.setArrowhead(this.dend2, this.vanp);
    }
  void rotateV(double x, double y)
    {
    this.cend2.rotateCoords(x,y);
    this.normal.rotateCoords(x,y);
    this.dend2 = this.cend2.converttoDisp(vanp);
    ahead.setArrowhead(this.dend2,this.vanp);
    };
  /**
   * Switches to the highlight colour (red after setVector3D) until waxoffV restores deadcolor.
   */
  void waxonV()
    {
    this.ilive = true;
    this.hue = this.livecolor;
    };
  void waxoffV()
    {
    this.ilive = false;
    this.hue = this.deadcolor;
    };
  void drawV(Graphics g)
    {
      
    g.setColor(hue);
    // Draws the shaft nine times, offset by -1 to 1 pixel in each direction, which gives a line
    // about three pixels thick.
    for(int i=-1;i<2;i++)
      {
      for(int j=-1;j<2;j++)
	{
	g.drawLine(this.dend1.h+i,this.dend1.v+j,
		   this.dend2.h+i,this.dend2.v+j);
	    }
      }
    this.ahead.drawArrowhead(g,this.hue);
    g.drawString(this.name, dend2.h+8, dend2.v+15);
    };
  void drawV(Graphics g,Color diffhue)
    {
      
    g.setColor(diffhue);
    for(int i=-1;i<2;i++)
      {
      for(int j=-1;j<2;j++)
	{
	g.drawLine(this.dend1.h+i,this.dend1.v+j,
		   this.dend2.h+i,this.dend2.v+j);
	  }
      }
    this.ahead.drawArrowhead(g,diffhue);
    g.drawString(this.name, dend2.h+8, dend2.v+15);
    }
  void write(DataOutputStream strmout) throws IOException {
    super.write(strmout);
    normal.write(strmout);
    };
  void read(DataInputStream strmout) throws IOException {
    super.read(strmout);
    normal.read(strmout);
    };
}
