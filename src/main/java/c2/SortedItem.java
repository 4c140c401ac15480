/*
 * Singly linked node pairing a numeric sort key with its stored object.
 */
package c2;

class SortedItem {
  public double key;
  public Object obj;
  SortedItem next;

  public String toString() {
    return "[key:"+key+" obj:"+(obj!=null ? obj.hashCode()+"" : "null")+",next:"+(next!=null ? next.hashCode()+"" : "null")+"]";
  }
}
