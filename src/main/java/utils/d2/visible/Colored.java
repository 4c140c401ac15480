package utils.d2.visible;

import java.awt.Color;

/**
 * Interface of an object with color.
 * */
public interface Colored{
  /** Change the color of this object */
  void setColor(Color c);
  /** Get the color of this object */
  Color getColor();
}
