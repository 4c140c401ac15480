package c2;

import java.awt.Graphics;

import javax.swing.JComponent;

/** Icons represents one of the layered pane's components.
 * It can be used for icons and client location; currently just a stub.
 */
class Icons extends JComponent
{
  /** reference to upper class */
  C2Node cn;

  /**
   * Constructs new Icons.
   * @param cn reference to C2Node.
   */
  public Icons(C2Node cn)
    {
      this.cn = cn;
    }

  /**
   * Intended to do clipping with other lined up components 
   * in the JLayredPane, always returns false.
   * @param x x-coordinate
   * @param y y-coordinate
   * @return false
   */
  public boolean contains(int x, int y)
    {
      return false;
    }

  /**
   * Paints directly. Because paint draws nothing, this layer stays invisible and the layers
   * beneath show through.
   */
  public void update(Graphics g)
    {
      paint(g);
    }

  /**
   * Paint icons.
   * @param g graphics
   */
  public void paint(java.awt.Graphics g)
    {
      /** nothing to do up to now */
    }
}
