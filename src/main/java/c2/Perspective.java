package c2;

/**
 * Class that holds and calculates all perspective
 * rules relating to this node.
 */
public class Perspective {
  public double horizon;
  Zone[] forbidden;
  C2Node cn;

  public Perspective(C2Node cn) {
    this.cn=cn;
    refresh();
  }

  public void refresh() {
    try {  //reads Configuration behind the scenes
    horizon=new Double(cn.getCfg().getProperty(cn.getPerspectiveSection(), "horizon")).doubleValue();
    String foo[]=cn.getCfg().getPropertyTable(cn.getPerspectiveSection(), "forbidden");
    String bar[]=cn.getCfg().getPropertyTable(cn.getPerspectiveSection(), "slanted_forbidden");
    // Slanted zones fill the first slots, plain zones follow.
    forbidden=new Zone[foo.length+bar.length];
    int k=0;
    for (int i=0; i<bar.length; i++) {
      forbidden[k++]=new SlantedZone(bar[i]);
    }
    for (int i=0; i<foo.length; i++) {
      forbidden[k++]=new Zone(foo[i]);
    }

    } catch (Exception e) {e.printStackTrace();} //something VERY wrong has happened here
  }

  boolean intersectsAnyForbidden(AvatarPosition pos) {
    for (int i = 0; i < forbidden.length; i++) {
      // The avatar footprint is its x span at a single depth z.
      if (forbidden[i].inside(pos.x, pos.x+pos.w, pos.z, pos.z)) return true;
    }
    return false;
  }

  /**
   * Perform ray walk over background layer in the direction the mouse was pressed
   * until either the end is reached (mouse location) or a forbidden zone is hit
   * Assumes moving object of dimensions specified in avatar a
   * @param orig - original MVector supplied by avatar
   * @param a - avatar object moving
   */
  void calculate(Avatar a, MVector orig) {
    //keeps the target away from the horizon
    double diff1 = orig.y0-horizon, diff2 = orig.y1-horizon;
    // A target across the horizon or within 0.02 of it is pulled to 0.02 from it, on the start's
    // side.
    if (diff1*diff2 < 0 || Math.abs(diff2) < 0.02) orig.y1 = horizon + 0.02*diff1/Math.abs(diff1);
    MVector probe = new MVector( orig );
    AvatarPosition curpos = a.getPosition();
    // The probe begins as a zero-length step at the start point.
    probe.x1 = probe.x0; probe.y1 = probe.y0;

    double cur_spread = 0.02;   //0 <= spread < 1
    double dy = 0.01;
    // Large start value so the first loop test always passes.
    double distance_sq = 999999.0, last_distance_sq;

    do {
      // calcPos reads the avatar's own position, so it must hold the last accepted step first.
      a.setPosition( curpos );
      double angle = Math.atan2(orig.y1-probe.y0, orig.x1-probe.x0);
      probe.y1 = probe.y0 + dy*Math.sin(angle);
      probe.x1 = probe.x0 + dy*Math.cos(angle);

      //check if probed point draws intersect forbidden zones
      //scan for collision with moving object in mind

      curpos = calcPos(a, probe);
      boolean intersection = false;
      for (int i = 0; i < forbidden.length; i++) {
    intersection = forbidden[i].inside(curpos.x, curpos.x+curpos.w, curpos.z, curpos.z);
    if (intersection) break;
      }
      if (intersection) {
        // Blocked: try a side step of pi*(1-spread)/2, about 0.49*pi here, first left, then right.
        double nextangle = angle + Math.PI*(1.0 - cur_spread)/2.0;
        probe.y1 = probe.y0 + dy*Math.sin(nextangle);
        probe.x1 = probe.x0 + dy*Math.cos(nextangle);
        curpos = calcPos(a, probe);
        for (int i = 0; i < forbidden.length; i++) {
      intersection = forbidden[i].inside(curpos.x, curpos.x+curpos.w, curpos.z, curpos.z);
      if (intersection) break;
        }
        if (intersection) {
      nextangle = angle - Math.PI*(1.0 - cur_spread)/2.0;
      probe.y1 = probe.y0 + dy*Math.sin(nextangle);
      probe.x1 = probe.x0 + dy*Math.cos(nextangle);
      curpos = calcPos(a, probe);
      for (int i = 0; i < forbidden.length; i++) {
        intersection = forbidden[i].inside(curpos.x, curpos.x+curpos.w, curpos.z, curpos.z);
        if (intersection) break;
      }
      if (intersection) {
        // All three directions blocked; the avatar stays where this iteration set it.
        break;
      }
        }
      }
    probe.x0 = probe.x1; probe.y0 = probe.y1;
    last_distance_sq = distance_sq;
    // Walking stops once a 0.01 step no longer brings the probe closer to the target.
    distance_sq = (probe.x0 - orig.x1)*(probe.x0 - orig.x1) + (probe.y0 - orig.y1)*(probe.y0 - orig.y1);
    } while (distance_sq < last_distance_sq);

  }


  //calculates position [apparent height] of avatar a
  //at a virtual 3-d position intended to be at
  //position y, z rotated around horizontal axis through
  //(horizontal plane)
  public AvatarPosition calcPos(Avatar a, MVector pos) {
      AvatarPosition ap = new AvatarPosition(a);

      // Depth scales with distance from the horizon; horizon 0.4, y0 0.8, y1 0.6, z 1 gives nz
      // 0.5.
      double nz = ap.z*(pos.y1-horizon)/(pos.y0-horizon);
      if (nz < 0.1) {
        // Depth is floored at 0.1 by moving the target row, which changes the caller's MVector.
        pos.y1 = horizon + 0.1*(pos.y0-horizon)/ap.z;
        nz = ap.z*(pos.y1-horizon)/(pos.y0-horizon);
      }
      double nx = pos.x1 + (ap.x-pos.x0)*nz/ap.z;
      double ny = pos.y1 - (pos.y0 - ap.y) * nz/ap.z;
      double nw = ap.w*nz/ap.z;
      double nh = ap.h*nz/ap.z;
      // At least a fifth of the width stays within the 0..1 range on either side.
      if (nx+4.0*nw/5.0 < 0) nx = -4*nw/5;
      if (nx > 1-nw/5.0) nx = 1-nw/5;
    ap.x = nx;
    ap.y = ny;
    ap.z = nz;
    ap.w = nw;
    ap.h = nh;
    return ap;
  }


  class Zone {
    double x0, x1, z0, z1;
    Zone() { }
    Zone(String s) throws Exception { //in format x0,x1,z0,z1
      int c1 = s.indexOf(",", 0);
      int c2 = s.indexOf(",", c1+1);
      int c3 = s.indexOf(",", c2+1);
      String sx0 = s.substring(0, c1), sx1 = s.substring(c1+1,c2), sz0 = s.substring(c2+1, c3), sz1 = s.substring(c3+1);
      x0 = new Double(sx0).doubleValue(); x1 = new Double(sx1).doubleValue(); z0 = new Double(sz0).doubleValue(); z1 = new Double(sz1).doubleValue();
      // Swaps without a temporary so x0<=x1 and z0<=z1.
      if (x0 > x1) { x0+=x1; x1 = x0-x1; x0-=x1;}
      if (z0 > z1) { z0+=z1; z1 = z0-z1; z0-=z1;}
    }

    /**
     * Strict comparisons, so spans that only touch an edge, or equal the zone exactly, do not
     * count.
     */
    boolean inside(double xa, double xb, double za, double zb) {
      if (
        ((za > z0 && za < z1) || (zb > z0 && zb < z1) || (za < z0 && zb > z1)) &&
        ((xa > x0 && xa < x1) || (xb > x0 && xb < x1) || (xa < x0 && xb > x1))
      )
      return true;
      else return false;
    }

    public String toString() {
      return "[Zone : "+x0+","+x1+";"+z0+","+z1+"]";
    }

  }

  class SlantedZone extends Zone {
    boolean dir; //direction x0,z0 --> x1,z1   true if ascent, false if descent
    double a,b; //z = ax+b
    /**
     * @param s - x0,x1,z0,z1
     */
    SlantedZone(String s) throws Exception {
      super();
      int c1 = s.indexOf(",", 0);
      int c2 = s.indexOf(",", c1+1);
      int c3 = s.indexOf(",", c2+1);
      String sx0 = s.substring(0, c1), sx1 = s.substring(c1+1,c2), sz0 = s.substring(c2+1, c3), sz1 = s.substring(c3+1);
      x0 = new Double(sx0).doubleValue(); x1 = new Double(sx1).doubleValue();
      z0 = new Double(sz0).doubleValue(); z1 = new Double(sz1).doubleValue();
      // Ends are swapped as pairs, so x0<=x1 and the line itself is unchanged.
      if (x0 > x1) { x0+=x1; x1 = x0-x1; x0-=x1; z0+=z1; z1 = z0-z1; z0-=z1;}
    //line coeficients
      dir = (z1>z0);
      a = (z1-z0)/(x1-x0);
      // Line through both ends: at x0 it gives z0, at x1 it gives z1.
      b = (z0*x1 - z1*x0)/(x1-x0);
    }

    /**
     * Hit when the span crosses the high end, or its leading edge lies below the slope.
     */
    boolean inside(double xa, double xb, double za, double zb) {
      if (dir) {
        if ( (z0 < za && za < z1) && xa < x1 && x1 < xb )
          return true;
        else if ( (z0 < za && za < z1) && x0 < xb && xb < x1 && za < a*xb+b )
          return true;
        else return false;
      } else {
        if ( (z1 < za && za < z0) && xa < x0 && x0 < xb)
          return true;
        else if ( (z1 < za && za < z0) && x0 < xa && xa < x1 && za < a*xa+b )
          return true;
        else return false;
      }
    }

  public String toString() {
    return "[SlantedZone : "+x0+","+x1+";"+z0+","+z1+","+dir+"]";
  }
  }
}
