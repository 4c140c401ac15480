package mapper.gis2d;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children from the top, each at its preferred size, aligned left (the
 * alignment callers pass, 0, as FlowLayout's LEFT). Only preferred sizes are read: some children
 * use getWidth() for a line width.
 */
public class VFlowLayout implements LayoutManager {
  int hgap;
  int vgap;

  public VFlowLayout(int align) {
    this(align, 5, 5);
  }

  public VFlowLayout(int align, int hgap, int vgap) {
    this.hgap = hgap;
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = vgap;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension d = c.getPreferredSize();
        w = Math.max(w, d.width);
        h += d.height + vgap;
      }
    }
    return new Dimension(in.left + in.right + w + 2 * hgap, in.top + in.bottom + h);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int y = in.top + vgap;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension d = c.getPreferredSize();
        c.setBounds(in.left + hgap, y, d.width, d.height);
        y += d.height + vgap;
      }
    }
  }
}
