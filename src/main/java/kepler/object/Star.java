/*
 * A star drawn as an image scaled to a disk whose radius follows from its mass. The radius is
 * 0.116·m^0.33, so mass 1 gives 0.116 and mass 8 gives about 0.230. The mass is read by Planet
 * when it defines an orbit.
 */
package kepler.object;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import utils.d2.TwoVector;
import utils.d2.realvisible.Disk;
import utils.image.PlanetImage;

public class Star extends Disk implements ImageObserver {

    double mass;
    Image i;
    Color hue;

    public Star(TwoVector location, double mass, URL u) {
	super(location, getStellarRadius(mass));
	this.mass = mass;
	try {
	    this.i = PlanetImage.makeImage(u, "Sun");
	} catch (MalformedURLException e) { 
	    System.out.println(" unable to access image for Sun at " + u);
	    i = null;
	}
	hue = Color.yellow;
    }

    public Star(TwoVector location, double mass){
	super(location, getStellarRadius(mass)); 
	this.mass = mass;
	try {
	    i = PlanetImage.makeImage("Sun");
	} catch (MalformedURLException e) { 
	    System.out.println("unable to access image");
	    i = null;
	}
	hue = Color.yellow;
    }

    /**
     * This resizes the disk too. Planets compute their angular momentum from the mass only in
     * defineOrbit, so their orbits must be redefined to follow a mass change.
     */
    public final void setMass(double m) { mass = m;
    			 setSize(getStellarRadius(mass));
    }

    public final double getMass() { return mass; }

    public void draw(Graphics g) {
	g.setColor(hue);
	g.drawImage(i, ULcorner.x, ULcorner.y, diameter, diameter, this); 
    }

    static double getStellarRadius(double mass) {
	return 0.116*Math.pow(mass, .33);
    }


    /**
     * Returning true asks AWT to keep sending image updates.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
	return true;
    }
}
