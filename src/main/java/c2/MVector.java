/*
 * Holds two coordinate pairs. The copy constructor copies all four values, and toString cuts each
 * one to four characters through Cfg.d2s.
 */
package c2;

class MVector
{
  public double x0;
  public double y0;
  public double x1;
  public double y1;

  public String toString()
    {
      return "MVector["+Cfg.d2s(x0)+","+Cfg.d2s(y0)+","+Cfg.d2s(x1)+","+Cfg.d2s(y1)+"]";
    }
  
  public MVector()
  {
  }

  public MVector(MVector p) 
  {
    x0 = p.x0;
    y0 = p.y0;
    x1 = p.x1;
    y1 = p.y1;
  }

}
