/*
 * Image button that asks layouts for a fixed 100 by 100 pixel size, whatever the size of its icon.
 */
package c2;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class ImageJButton extends JButton
{
  public ImageJButton(ImageIcon i)
    {
      super(i);
    }

  public Dimension getPreferredSize()
    {
      return new Dimension(100,100);
    }

}
