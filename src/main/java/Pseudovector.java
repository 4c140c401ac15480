/*
 * A vector whose tip is the cross product of two other vectors' tips, sharing the first vector's
 * perspective. updatePV recomputes the tip, display point and arrowhead after either input moves.
 */
import java.awt.Color;

class Pseudovector extends Vector3D {
  void setPseudovector(Vector3D first, Vector3D second,Color hue, String name)
    {
    Coords Clabel = new Coords(first.cend2);
    this.setVector3D(first.cend2,hue, Clabel,first.vanp,name);
    // The setVector3D call only supplies colour, name, perspective and arrowhead; the tip is
    // replaced here.
    this.cend2 = crossprod(first,second);
    this.dend2 = this.cend2.converttoDisp(vanp);
    this.ahead.setArrowhead(this.dend2,this.vanp);
    };
  void updatePV(Vector3D first, Vector3D second)
    {
    this.cend2 =  crossprod(first,second);
    this.dend2 = this.cend2.converttoDisp(vanp);
    this.ahead.setArrowhead(this.dend2,this.vanp);
    };
  Coords crossprod(Vector3D A, Vector3D B)
    {
    Coords vector = new Coords(0.0,0.0,0.0);
    // Uses the component formula; for example, (1,0,0) crossed with (0,1,0) gives (0,0,1).
    vector.x = A.cend2.y*B.cend2.z - A.cend2.z*B.cend2.y;
    vector.y = A.cend2.z*B.cend2.x - A.cend2.x*B.cend2.z;
    vector.z = A.cend2.x*B.cend2.y - A.cend2.y*B.cend2.x;
    return vector;
    };
  public double getangle(Vector3D A,Vector3D B)
    {
    double angle;
    angle = (180.0/3.14159)*Math.acos(A.cend2.dot(B.cend2)/
				      (Math.sqrt(A.cend2.dot(A.cend2)))/
				      (Math.sqrt(B.cend2.dot(B.cend2))));
    // acos yields only 0 to 180 degrees, so the sign comes from whether this cross product points
    // along or against A's normal.
    if(this.cend2.dot(A.normal)<0) angle = -angle;
    return angle;
    };
  };
