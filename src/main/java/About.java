/*
 * Builds the static ABOUT panel as a one-column grid of plain 10-point labels. Each label gets its
 * own row because the gridwidth is REMAINDER when it is added.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

public class About extends Panel {
  CFD smain;
  /**
   * Each helper registers the caller's current constraints before adding the label, so row
   * settings made just before the call apply; maketitle differs only in bold type.
   */
  protected void maketitle(String s, GridBagLayout grid, GridBagConstraints c) {
    Component title1 = new Label(s);
    title1.setFont(new Font("Dialog", Font.BOLD, 10));
    grid.setConstraints(title1, c);
    add(title1);
  }
  protected void makelabel(String s, GridBagLayout grid, GridBagConstraints c) {
    Component title1 = new Label(s);
    title1.setFont(new Font("Dialog", Font.PLAIN, 10));
    grid.setConstraints(title1, c);
    add(title1);
  }
  About(CFD smain) {
    this.smain = smain;
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(grid); setFont(new Font("Dialog", Font.PLAIN, 10));
    c.fill = c.CENTER;
    c.gridwidth = c.REMAINDER; c.weightx = 1.0;
    c.gridwidth = c.REMAINDER; 
    makelabel("Computational Fluid Dynamics", grid, c);
    c.gridwidth = c.REMAINDER; c.weightx = 1.0;
    makelabel("Northeast Parallel Architectures Center", grid, c);
  }
}
