/*
 * Image filter that flips each delivered row of pixels left to right, in the caller's own array,
 * before passing it on to the next consumer.
 */
package c2;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public class MirrorFilter extends ImageFilter
{
  int width;
  int height;

  public void setDimensions(int w, int h)
    {
      this.width = w;
      this.height = h;
      super.setDimensions(w, h);
    }

  public void setPixels(int x, int y, int w, int h, ColorModel model, byte pixels[], int off, int scansize)
    {
      for(int i = 0; i < h; i++)
	{
	  // A scansize of 0 is read as rows packed at width w. Rows are mirrored within the block of
	  // this call, not across the whole image width. For w=5, indexes 0↔4 and 1↔3 swap and the
	  // middle pixel stays.
	  int sl = (scansize != 0) ? scansize : w;
	  int s = off+i*sl;
	  int e = s+w-1;
	  for(int j = 0; j < w/2; j++)
	    {
	      byte t = pixels[s+j];
	      pixels[s+j] = pixels[e-j];
	      pixels[e-j] = t;
	    }
	}
      consumer.setPixels(x, y, w, h, model, pixels, off, scansize);
    }

  public void setPixels(int x, int y, int w, int h, ColorModel model, int pixels[], int off, int scansize)
    {
      for(int i = 0; i < h; i++)
	{
	  int sl = (scansize != 0) ? scansize : w;
	  int s = off+i*sl;
	  int e = s+w-1;
	  for(int j = 0; j < w/2; j++)
	    {
	      int t = pixels[s+j];
	      pixels[s+j] = pixels[e-j];
	      pixels[e-j] = t;
	    }
	}
      consumer.setPixels(x, y, w, h, model, pixels, off, scansize);
    }
}
