/*
 * Recolours an image by turning every pixel whose RGB bits are all zero into the chosen colour,
 * whatever its alpha.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class ColorFilter extends RGBImageFilter {
    
    Color color;
	
    public ColorFilter(Color col) {
	color=col;
	// The result does not depend on x or y, so palette entries can be filtered.
	canFilterIndexColorModel = true;
    }
    
    public int filterRGB(int x, int y, int rgb) {
	if ((rgb&0xffffff)==0) return color.getRGB();
	else return rgb;
    }
    
    public String toString() {
	return "ColorFilter";
    }
    
}
