/*
 * A planet moving on a Kepler ellipse with the star at one focus. defineOrbit derives the conic
 * parameter ep = a(1-e²) and the angular momentum per unit mass l = sqrt(G*M*ep). It then places
 * the planet at theta 0, where r = ep/(1-e cos θ) gives a(1+e), the farthest point. timestep
 * advances theta by l/r²·dt, so the planet moves fastest near the star. While sweeping is on, it
 * accumulates the elapsed time and the swept area. The velocity is available both as a finite
 * difference (field v) and analytically (getV), and the acceleration is GM/r² toward the star.
 */
package kepler.object;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import utils.d2.TwoPerspective;
import utils.d2.TwoVector;
import utils.d2.realvisible.Disk;
import utils.image.PlanetImage;
import utils.timers.Dynamic;

public class Planet extends  Disk implements Dynamic, ImageObserver{

    /**
     * With G = 4π², an orbit of semimajor 1 around mass 1 has period 2π·sqrt(a³/(GM)) = 1.
     */
    public final static double G = 4*Math.PI*Math.PI ;

    // eccentricity, conic parameter, angular momentum per unit mass
    double e, ep, l;
    double theta;
    // square of the distance to the star
    double R;
    Star sun;
    double time, area;
    TwoVector v;
    boolean sweeping;

    Image I;

    public Planet(Star sun, double semimajor, double eccentricity) {
	super();
	defineOrbit(sun,semimajor, eccentricity);
    	setSize(.0464);
	System.out.println("making the earth image");
	time = 0;
	area = 0;
	sweeping = false;
	v = new TwoVector();
	try {
    		I = PlanetImage.makeImage("Earth2");
	} catch (MalformedURLException e) {
	    System.out.println("error getting image for planet");
	    I = null;
	}
    }

    public Planet(Star sun, double semimajor, double eccentricity, URL u) {
	super();
	defineOrbit(sun, semimajor, eccentricity);
    	setSize(.0464);
	time = 0;
	area = 0;
	sweeping = false;
	v = new TwoVector();
	try {
    		I = PlanetImage.makeImage(u, "Earth");
	} catch (MalformedURLException e) {
	    System.out.println("error getting image for planet " + u);
	    I = null;
	}
    }
    
    public Planet(Star sun, double semimajor, double eccentricity, TwoPerspective disp) {
	this(sun, semimajor, eccentricity);
	updateDisplay(disp);
    }

    public void defineOrbit(Star s, double semimajor, double eccentricity){
	ep = semimajor * (1 - eccentricity*eccentricity);
	this.e = eccentricity;
	l = Math.sqrt(G *s.getMass()*ep); // l=sqrt(G*M*ell)
	theta = 0;
	// For a=1 and e=0.5, ep is 0.75, r(0) is 1.5 and r(π) is 0.5.
	TwoVector r = TwoVector.new_rt(ep/(1-this.e*Math.cos(theta)),theta);
	R = r.dot(r);
	setLocation(r.plus(s.getLocation()));
	sun = s;
    }

    public void timestep(double dt){
	TwoVector oldloc = getLocation();
	// R holds r², so this is dθ = l/r²·dt. For a=1, e=0.5 and M=1, l ≈ 5.44 and at theta 0 R =
	// 2.25, giving dθ/dt ≈ 2.42.
	double dtheta =(l/R*dt);
	theta += dtheta;
	if (sweeping) {
	    time += dt;
	    // The thin sector has area ½r²dθ. Since R·dθ = l·dt, the area grows at the constant rate
	    // l/2, which is Kepler's equal-areas law.
	    area += 0.5 * R * dtheta;
	}
	TwoVector r = TwoVector.new_rt(ep/(1-e*Math.cos(theta)),theta);
	R = r.dot(r);
	setLocation(r.plus(sun.getLocation()));
	// A dt of zero would divide by zero, so the velocity is set to zero instead.
	if (dt != 0){
	    v = getLocation().minus(oldloc).times(1/dt);
	} else { 
	    v = new TwoVector();
	}
    }

    public void startSweeping() {
	sweeping = true;
    }

    public void stopSweeping() {
	sweeping = false;
	time = 0;
	area = 0;
    }

    public double getTime() {
	return time;
    }

    public double getArea() {
	return area;
    }

    public boolean isSweeping() {
	return sweeping;
    }

    public TwoVector getV() {
	// This is the exact derivative of the orbit r = ep/(1-e cos θ): (l/ep)·(-sin θ, cos θ - e).
	return TwoVector.new_xy(-l/ep*Math.sin(theta),(l/ep)*Math.cos(theta) -
				e*l/ep);
    }

    public TwoVector getA(){
	TwoVector a = getLocation().minus(sun.getLocation()).normalized();
	// Since l²/ep = GM, the magnitude l²/(ep·R) equals GM/r², directed from the planet toward the
	// star.
	a.timesEquals(-l*l/ep/R);
	return a;
    }

    public TwoVector getLocAt(double theta2){
	TwoVector una = TwoVector.new_rt(ep/(1-e*Math.cos(theta2)),theta2);
	una.plusEquals(sun.getLocation());
	return una;
    }

    public TwoVector getXmax(){
	return getLocAt(0);
    }

    public TwoVector getXmin(){
	return getLocAt(Math.PI);
    }

    public TwoVector getYmin(){
	// The points where cos θ = e are where the orbit's y coordinate is extreme.
	return getLocAt(Math.acos(e));
    }

    public TwoVector getYmax(){
	return getLocAt(-Math.acos(e));
    }

    public void draw(Graphics g){
	g.drawImage(I, ULcorner.x, ULcorner.y, diameter, diameter, this);
    }

    
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
	// Returning true asks AWT to keep sending image updates.
	return true;
    }
}
