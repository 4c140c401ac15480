import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Traces the curves of one level of a field sampled on an nx by ny grid (marching squares).
 * The field is stored row by row, value(i,j) = field[j*nx+i], row 0 at the bottom. Each curve
 * comes out once as a polyline [x0,y0,x1,y1,...] in grid units; a closed curve ends on its first
 * point.
 */
class IsoCurve {
  double[] field;
  int nx, ny;
  double level;
  /** Edge id -> Vector of the segments (int[] {edge, edge}) through that edge's point. */
  Hashtable segmentsAt = new Hashtable();
  /** Edge id -> double[] {x, y}, the level's point on that grid edge. */
  Hashtable points = new Hashtable();

  IsoCurve(double[] field, int nx, int ny) {
    this.field = field;
    this.nx = nx;
    this.ny = ny;
  }

  double value(int i, int j) {
    return field[j*nx+i];
  }

  /** Starts a new level: finds every segment of it. */
  void setValue(double level) {
    this.level = level;
    segmentsAt.clear();
    points.clear();
    for (int j = 0; j < ny-1; j++)
      for (int i = 0; i < nx-1; i++)
        cell(i, j);
  }

  /** Horizontal edge (i,j)-(i+1,j) has id 2*(j*nx+i), vertical edge (i,j)-(i,j+1) that plus 1. */
  Integer edge(int i, int j, boolean vertical) {
    Integer id = new Integer(2*(j*nx+i) + (vertical ? 1 : 0));
    if (!points.containsKey(id)) {
      double a = value(i, j), b = vertical ? value(i, j+1) : value(i+1, j);
      double t = (level-a)/(b-a);
      points.put(id, vertical ? new double[] {i, j+t} : new double[] {i+t, j});
    }
    return id;
  }

  void cell(int i, int j) {
    double v0 = value(i, j), v1 = value(i+1, j), v2 = value(i+1, j+1), v3 = value(i, j+1);
    int c = (v0 >= level ? 1 : 0) | (v1 >= level ? 2 : 0) | (v2 >= level ? 4 : 0) | (v3 >= level ? 8 : 0);
    if (c == 0 || c == 15)
      return;
    // the corners of c: bottom edge between 1 and 2, right between 2 and 4, top between 4 and 8,
    // left between 8 and 1
    boolean center = (v0+v1+v2+v3)/4 >= level;
    switch (c) {
    case 1: case 14: segment(edge(i, j, false), edge(i, j, true)); break;
    case 2: case 13: segment(edge(i, j, false), edge(i+1, j, true)); break;
    case 3: case 12: segment(edge(i, j, true), edge(i+1, j, true)); break;
    case 4: case 11: segment(edge(i+1, j, true), edge(i, j+1, false)); break;
    case 6: case 9: segment(edge(i, j, false), edge(i, j+1, false)); break;
    case 7: case 8: segment(edge(i, j, true), edge(i, j+1, false)); break;
    case 5:
      if (center) {
        segment(edge(i, j, false), edge(i+1, j, true));
        segment(edge(i, j, true), edge(i, j+1, false));
      } else {
        segment(edge(i, j, false), edge(i, j, true));
        segment(edge(i+1, j, true), edge(i, j+1, false));
      }
      break;
    case 10:
      if (center) {
        segment(edge(i, j, false), edge(i, j, true));
        segment(edge(i+1, j, true), edge(i, j+1, false));
      } else {
        segment(edge(i, j, false), edge(i+1, j, true));
        segment(edge(i, j, true), edge(i, j+1, false));
      }
      break;
    }
  }

  void segment(Integer a, Integer b) {
    int[] s = new int[] {a.intValue(), b.intValue()};
    at(a).addElement(s);
    at(b).addElement(s);
  }

  Vector at(Integer id) {
    Vector v = (Vector)segmentsAt.get(id);
    if (v == null) {
      v = new Vector();
      segmentsAt.put(id, v);
    }
    return v;
  }

  /**
   * @return the next curve of the level, joined from its segments, or null when the level has
   *         no more curves.
   */
  double[] getCurve() {
    Integer start = null;
    Enumeration e = segmentsAt.keys();
    // an open curve starts at one of its ends (a point on a single segment)
    while (e.hasMoreElements()) {
      Integer id = (Integer)e.nextElement();
      int n = ((Vector)segmentsAt.get(id)).size();
      if (n == 1 || (n > 0 && start == null))
        start = id;
      if (n == 1)
        break;
    }
    if (start == null)
      return null;
    Vector path = new Vector();
    Integer at = start;
    path.addElement(at);
    Vector here;
    while ((here = (Vector)segmentsAt.get(at)) != null && !here.isEmpty()) {
      int[] s = (int[])here.elementAt(0);
      Integer next = new Integer(s[0] == at.intValue() ? s[1] : s[0]);
      here.removeElement(s);
      ((Vector)segmentsAt.get(next)).removeElement(s);
      if (here.isEmpty())
        segmentsAt.remove(at);
      path.addElement(next);
      at = next;
    }
    segmentsAt.remove(at);
    double[] curve = new double[2*path.size()];
    for (int k = 0; k < path.size(); k++) {
      double[] p = (double[])points.get(path.elementAt(k));
      curve[2*k] = p[0];
      curve[2*k+1] = p[1];
    }
    return curve;
  }
}
