/*
 * Provides a cyclic colour palette and converts strings to colours.
 */
package utils.GUI;

import java.awt.Color;

public class ColorHelper {
  public static int MAXBLACK = 5;
  public static Color[] BlackHash = {
    new Color(200,125,10),
    Color.magenta,
    Color.red,
    new Color(15,200,13),
    Color.orange};
  public static Color VELCOLOR = Color.green;
  public static Color ACCCOLOR = Color.red;

  /**
   * The index wraps modulo MAXBLACK, so 7 picks entry 2.
   */
  public static Color blackPalette(int i) { return BlackHash[i%MAXBLACK]; }

  public static Color fromHexString(String s) {
    Color c = null;
    try {
      int n = Integer.parseInt(s, 16);
      c = new Color(n);
    } catch (Exception e) {
      // A string that is not hex is looked up as a system property, with black as the default.
      c = Color.getColor(s, Color.black);
    }
    return c;
  }
}
