import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

class HelpCanvas extends Canvas{

	Image helpImage;
  Dimension imageDim;
	boolean gotImage = false;
	String noImageStr = "Error - failed to load image.";

  HelpCanvas(Image hI) {
		helpImage = hI;
	}

	// The preferred size will depend on the size of the image, so
	// we need a method to calculate this:
  
	private Dimension errorStrDimension() {
		FontMetrics f = getFontMetrics(getFont());
		// Pads the error text by half its size each way: text 200x14 gives a 300x21 box.
		int w = (f.stringWidth(noImageStr)*3)/2;
		int h = (f.getHeight()*3)/2;
		return(new Dimension(w,h));
	}

	/**
	 * Minimum, maximum and preferred size all equal the image size, so layout keeps the canvas
	 * fixed.
	 */
	public Dimension minimumSize() {
     return imageSize();
  }

  public Dimension maximumSize() {
     return imageSize();
  }

  public Dimension preferredSize() {
     return imageSize();
  }

  public Dimension imageSize() {
		int h=-1, w_wait_return=0;
		if (helpImage == null) {
			imageDim = new Dimension(0, 0);
		} else {
   		int w;
			// getWidth and getHeight give -1 until the image is loaded; this polls at most 101
			// times without waiting.
			while ( ((w = helpImage.getWidth(this))==-1) ||
			         ((h = helpImage.getHeight(this))==-1) ) {
        // Allow 100 attempts and return if not successful
			  if (w_wait_return++ >= 100)
			    break;
      }
  
      // Still unknown after polling counts as a failed load and sizes the canvas for the error
      // text.
      if ( (w<0)||(h<0) ) {
	      // Failure - construct our own image to display specifying that
	      // the image has failed to load:
	      imageDim = errorStrDimension();
	      gotImage=false;
		} else {
	    // Build approriate Dimension:
	    imageDim = new Dimension(w, h);
			gotImage=true;
		}
		}
		return(imageDim);
	}
  
  public void paint(Graphics g)
	{
	  setBackground(Style.bgDiagramColor);
		if (helpImage==null) {
			return;
		}
		
		// Get size from image
		imageDim=imageSize();

		if (gotImage) {
			g.drawImage(helpImage, 0, 0, this);
		} else {
			// Print error string...
			g.setColor(Style.errorColor);
			// With the 1.5x box, one sixth of the width centres the text: 300/6 = 50 =
			// (300-200)/2.
			g.drawString(noImageStr,imageDim.width/6,(imageDim.height*3)/4);
		}
  }
}
