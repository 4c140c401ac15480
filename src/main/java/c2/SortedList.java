/*
 * Keeps objects in a singly linked list ordered by descending key, each object at most once,
 * because add first removes it by identity; all methods synchronize on the list.
 */
package c2;

import java.util.Enumeration;

/**
* linked list with ability to add elements
* according to Z-sort principle.
*/

public class SortedList {
  int next;

  SortedItem head;

  public synchronized void add(double key, Object obj) {
    remove(obj);
    SortedItem s=new SortedItem();
    s.key=key; s.obj=obj; s.next=null;
    if (head==null) { head=s; return; }
    if (key>head.key) { s.next=head; head=s; return; }
    // Only a strictly larger key stops the walk, so with keys 5,3,3 a new key 3 lands after both
    // existing 3s.
    for (SortedItem si=head; si!=null; si=si.next) {
      if (si.next==null) { si.next=s; return; }
      if (key>si.next.key) { s.next=si.next; si.next=s; return; }
    }
  }

  public synchronized void remove(Object obj) {
    if (head!=null && head.obj==obj) { head=head.next; return; }
    for (SortedItem si=head; si!=null; si=si.next) {
      if (si.next!=null && si.next.obj==obj) {
        si.next=si.next.next;
        return;
      }
    }
  }

  /**
   * Returns the zero-based position in descending key order, matched by identity, or -1 when
   * absent.
   */
  public synchronized int getIndex(Object o) {
    int index=0;
    for (SortedItem s=head; s!=null; s=s.next, index++)
      if (s.obj==o)
        return index;
    return -1;
  }

  public synchronized int getCount() {
    int c=0;
    for (SortedItem s=head; s!=null; s=s.next) c++;
    return c;
  }

  public synchronized Enumeration elements() { return new SortedEnumeration(head); }
}
