/*
 * Adds a component to a container that uses GridBagLayout. Every overload funnels into the full
 * insert(), which builds one GridBagConstraints, registers it for the component and then adds the
 * component. The plain overloads use no fill and a north-west anchor with zero weights. The
 * insert_fill overloads fill both directions, are centred and have weight 1, so they take up spare
 * space.
 */
package utils.GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class allows easy insertion of components into a Grid Bag Layout<br>
 */
public class GridBagHelpers {
  /**
   * Precondition: comp must already use a GridBagLayout, otherwise the cast throws
   * ClassCastException. The first pair of numbers becomes gridx and gridy, the extents become
   * gridwidth and gridheight, wr and wc become internal padding, and offr and offc become the
   * weights.
   */
  public static void insert(Container comp,
                            Component c,
                            int r_start,
                            int c_start,
                            int r_extent,
                            int c_extent,
                            int fill,
                            int just,
                            int wr,
                            int wc,
                            double offr,
                            double offc,
                            int inser_t, int inser_l, int inser_b, int inser_r) {
    GridBagConstraints con = new GridBagConstraints();
    con.gridx = r_start;
    con.gridy = c_start;
    con.gridwidth = r_extent;
    con.gridheight = c_extent;
    con.fill = fill;
    con.anchor = just;
    con.weightx = offr;
    con.weighty = offc;
    con.ipadx = wr;
    con.ipady = wc;
    // Insets are set only when their sum is positive, so a set of values summing to zero or less
    // keeps the default insets.
    if (inser_t+inser_b+inser_l+inser_r>0)
      con.insets = new Insets(inser_t,inser_l,inser_b,inser_r);
    ((GridBagLayout)comp.getLayout()).setConstraints(c,con);
    // Constraints are registered before the add, so the layout has them when the component joins.
    comp.add(c);
  }

  public static void insert(Container comp, Component c, int r, int col,
                            int rowextent, int colextent) {
    // Defaults: no fill, north-west anchor, zero padding, zero weights and no insets.
    insert(comp,c,r,col,rowextent,colextent,GridBagConstraints.NONE,
           GridBagConstraints.NORTHWEST,0,0,0,0,0,0,0,0);
  } // end of insert()
  public static void insert(Container comp, Component c, int r, int col,
                            int rowextent, int colextent,
                            int inse0, int inse1, int inse2, int inse3) {
    // The four inset values go in the order top, left, bottom, right.
    insert(comp,c,r,col,rowextent,colextent,
           GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,0,0,0,0,inse0,inse1,inse2,inse3);
  } // end of insert()
  public static void insert(Container comp, Component c, int r, int col,
                            int rowextent, int colextent, int just) {
    insert(comp,c,r,col,rowextent,colextent,GridBagConstraints.NONE,just,0,0,0,0,0,0,0,0);
  } // end of insert()
  public static void insert(Container comp, Component c, int r, int col,
                            int rowextent, int colextent, int inse0, int inse1, int inse2, int inse3, int just) {
    insert(comp,c,r,col,rowextent,colextent,GridBagConstraints.NONE,just,0,0,0,0,inse0,inse1,inse2,inse3);
  } // end of insert()

  // the two trailing arguments are ignored
  public static void insert(Container comp, Component c, int r, int col,
                            int rowextent, int colextent, int mustfill, int alwaysFill) {
    insert(comp,c,r,col,rowextent,colextent,
           GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,0,0,0,0,0,0,0,0);
  } // end of insert()
  /**
   * Same as the inset overload above, but also sets internal padding from ipadx and ipady.
   */
  public static void insert(Container comp, Component c, int r, int col,
                            int rowextent, int colextent, int inse0, int inse1, int inse2, int inse3,
                            int ipadx, int ipady) {
    insert(comp,c,r,col,rowextent,colextent,
           GridBagConstraints.NONE,GridBagConstraints.NORTHWEST,ipadx,ipady,0,0,inse0,inse1,inse2,inse3);
  } // end of insert()

  // this is the "expanding" inserts.
  public static void insert_fill(Container comp, Component c, int r, int col,
                                 int rowextent, int colextent) {
    // Weights of 1 in both directions let this component share any spare space in the container.
    insert(comp,c,r,col,rowextent,colextent,
           GridBagConstraints.BOTH,GridBagConstraints.CENTER,0,0,1,1,0,0,0,0);
  } // end of insert_fill()
  public static void insert_fill(Container comp, Component c, int r, int col,
                                 int rowextent, int colextent, int inse0, int inse1, int inse2, int inse3) {
    insert(comp,c,r,col,rowextent,colextent,
           GridBagConstraints.BOTH,GridBagConstraints.CENTER,0,0,1,1,inse0,inse1,inse2,inse3);
  } // end of insert_fill()
  public static void insert_fill(Container comp, Component c, int r, int col,
                                 int rowextent, int colextent, int inse0, int inse1, int inse2, int inse3,
                                 int ipadx, int ipady) {
    insert(comp,c,r,col,rowextent,colextent,
           GridBagConstraints.BOTH,GridBagConstraints.CENTER,ipadx,ipady,1,1,inse0,inse1,inse2,inse3);
  } // end of insert_fill()
} // end of GridBagHelpers class
