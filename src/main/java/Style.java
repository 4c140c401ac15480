/*
 * Keeps shared static drawing settings and a gradient table of grey shades. initShade fills the
 * table from darkestShade to lightestShade in numShades steps, and getShade maps a fraction onto
 * it, so initShade must run before getShade.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;

public class Style extends Observable{
    public static Color bgDiagramColor =Color.white;
    public static Color fgDiagramColor =Color.blue;
    public static Color fg2DiagramColor =Color.blue.brighter() ;
    public static Color axesColor =Color.black;
    public static Color labelsColor =Color.black;
    public static Color errorColor =Color.red;
    public static Color bgControlColor =Color.lightGray;
    public static Color fgControlColor =Color.black;
    public static Color highlightedColor =Color.red;
    public static Color selectedColor =Color.blue;

    public static Color darkestShade;
    public static Color lightestShade;
    public static int numShades = 32;

    static private Color[] shadeColor;
    static private int nShades;

    public static int fSize = 12;
    public static Font labelsFont =new Font("Courier", Font.PLAIN, fSize);
    public static Font labels2Font =new Font("Courier", Font.PLAIN, fSize-1);
    public static Font controlFont =new Font("Courier", Font.PLAIN, fSize);
    public static Font helpFont =new Font("NewYork", Font.PLAIN, fSize+2);

    public static int frameWidth =4;
    public static int outsideBorderWidth =5;
    public static Dimension helpWindowDim = new Dimension(320, 220);
    
    /**
     * Sets the gradient end points when the class loads, so initShade needs no further setup.
     */
    static
    {   
    Style.darkestShade=new Color(100, 100, 100);
    Style.lightestShade = new Color(240, 240, 240);
    }

      public static void initShade()
      {
      // Copying the size keeps getShade in step with the built table even if numShades changes
      // later; rerun initShade to apply a new count.
      nShades = numShades;
      int red = darkestShade.getRed();
      int green = darkestShade.getGreen();
      int blue = darkestShade.getBlue();
      int rDifference = lightestShade.getRed()  - red;
      int gDifference = lightestShade.getGreen() - green;
      int bDifference = lightestShade.getBlue()- blue;
      shadeColor = new Color[nShades];
      // Each entry lies i/nShades of the way from dark to light: with 100 to 240 and 32 shades,
      // entry 16 is 170 and the last is 235, so lightestShade itself is never reached.
      for (int i=0; i<nShades; ++i)
          shadeColor[i] = new Color
	     (red   + (int)((float)(rDifference * i)/nShades),
	      green + (int)((float)(gDifference * i)/nShades),
	      blue  + (int)((float)(bDifference * i)/nShades)
	      );
      }

    public static Color getShade(float shadeFraction)
        {
			// Truncates and clamps, so 0.5 gives entry 16 of 32, while 1.0 or above gives the last
			// entry and negatives the first.
			int shadeIndex = (int)(shadeFraction * nShades);
			return shadeColor[shadeIndex < 0                 ? 0
					 : shadeIndex >= nShades ? nShades - 1
					 : shadeIndex];
	    };  
}
