package utils.d2.visible;

import java.awt.Graphics;

import utils.d2.TwoPerspective;

/** Every Visible object in a 2-dimensional plane should implement this interface.
 */
public interface Visible{
  /** Draws this object with the given graphics context.
   */
  void draw(Graphics g);

  /** Prepare needed translations from the 3-dim coordinate system to the 2-dim
   * one and put these in the proper places.
   * @param t  The information about how to make the 3-D coordinates viewable.
   */
  void updateDisplay(TwoPerspective t);
}
