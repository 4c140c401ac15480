package utils.GUI;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

/**
 * This class is a simple bar that draws a 3d rectangle of stated size.<br>
 * The minimum size it returns is 6h x 6w.
 */
public class Bar extends Canvas {
  public Dimension minimumSize() {
    return new Dimension(6,6);
  } // end of minimumSize()

  public void paint(Graphics g) {
    Dimension d = size();
    // Two raised outlines, each inset by one pixel, give a 2-pixel bevel.
    for (int i = 0; i<2 ; i++)
      g.draw3DRect(i,i, d.width-i,d.height-i, true);
  } // end of paint()

  /**
   * Returns false for every event, so all events pass on to the container.
   */
  public boolean handleEvent(Event e) { return false; }
} // end of Bar class
