/*
 * Walks a chain of SortedItem nodes from the given start, returning each node's obj in link order.
 */
package c2;

import java.util.Enumeration;

class SortedEnumeration implements Enumeration {
  SortedItem si;

  SortedEnumeration(SortedItem si) { this.si =si; }

  public boolean hasMoreElements() {
    if (si==null) return false;
    return true;
  }

  public Object nextElement() {
    Object o=si.obj;
    si= si.next;
    return o;
  }
}
