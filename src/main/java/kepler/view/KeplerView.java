/*
 * Draws a star, an orbiting planet, the areas the planet sweeps out, optional velocity and
 * acceleration arrows, an orbit outline and freehand curves, all placed on screen through a shared
 * perspective. Each frame, draw() renders off screen: update() refreshes the display positions,
 * then the base update leads to paint(), and the finished image is copied onto the canvas. Fixed
 * elements are re-projected only when the perspective reports a change, and update() clears that
 * flag afterwards. handleEvent() turns mouse presses and drags into command strings, and
 * readEvent() sends such strings to stringAction(), which switches the display features on or off.
 */
package kepler.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import kepler.EventHandles;
import kepler.control.SSystemConfig;
import kepler.object.Planet;
import kepler.object.Star;

import utils.GUI.ColorHelper;
import utils.GUI.drawing.SetOfCurves;
import utils.d2.TwoPerspective;
import utils.d2.realvisible.FilledColoredMultigon;
import utils.d2.realvisible.ThinArrow;
import utils.image.PlanetImage;
import utils.timers.Animated;

public class KeplerView extends Canvas
								implements Animated, ViewConfig, EventHandles, Runnable {
	Star sun;
	Planet earth;

	TwoPerspective perspective;
	Graphics offscreenGraphics;
	Image offscreenImage;
	Dimension mysize;

	/**
	 * One filled polygon per sweep, each coloured from the palette by its index; currentarea is
	 * the sweep in progress, -1 before any sweep, and once it reaches NUM_AREAS no further points
	 * are added.
	 */
	FilledColoredMultigon[] areas;
	int currentarea;
	ThinArrow velocityArrow;
	ThinArrow accelerationArrow;
	double factor;
	Rectangle orbit;
	SetOfCurves drawing;

	public KeplerView(Star star, Planet planet, TwoPerspective p) {
		sun = star;
		earth = planet;
		perspective = p;
		sun.updateDisplay(perspective);
		earth.updateDisplay(perspective);
		setBackground(Color.black);
		// The size at construction; draw() compares the current size against it to decide when to
		// rebuild the off-screen buffer.
		mysize = size();

		areas = new FilledColoredMultigon[NUM_AREAS];
		for (int i=0; i<NUM_AREAS; i++)
			areas[i] = new FilledColoredMultigon(ColorHelper.blackPalette(i));
		currentarea = -1;
		velocityArrow = null;
		factor = vfactor;
		orbit = null;
		drawing = new SetOfCurves();

		(new Thread(this)).start(); // loading display thread
	} // end of KeplerView()

	/**
	 * Layers are drawn in this order, so later items cover earlier ones: the areas lie under
	 * everything, and the sun is drawn over the planet and its arrows.
	 */
	public void paint(Graphics debug_g) {
		for (int i=0; i<NUM_AREAS; i++)
			areas[i].draw(debug_g);

		debug_g.setColor(Color.white);
		if (orbit != null) //specify last number before `b' in drawArc for broken orbit
			debug_g.drawOval(orbit.x, orbit.y, orbit.width, orbit.height);
		debug_g.setColor(Color.blue);
		earth.draw(debug_g);
		if (velocityArrow != null)
			velocityArrow.draw(debug_g);
		if (accelerationArrow != null)
			accelerationArrow.draw(debug_g);
		sun.draw(debug_g);

		debug_g.setColor(Color.white);
		drawing.draw(debug_g);
	} // end of paint()

	/**
	 * The sun, the areas and the orbit are re-projected only after a perspective change, while the
	 * planet and the arrows move every frame and so are always re-projected.
	 */
	public void update(Graphics debug_g) {
		if (perspective.hasChanged()) {
			if (orbit != null)
				orbit = setUpOrbit();
			sun.updateDisplay(perspective);
			for (int i=0; i<NUM_AREAS; i++)
				areas[i].updateDisplay(perspective);
		}
		earth.updateDisplay(perspective);
		if (velocityArrow != null) {
			velocityArrow.setLocation(earth.getLocation());
			// Arrow lengths are scaled, so a velocity of (20,0) gives an arrow of (1,0) in world
			// units with vfactor 0.05.
			velocityArrow.setDirection(earth.getV().times(vfactor));
			velocityArrow.updateDisplay(perspective);
		} // end of if (velocityArrow != null)
		if (accelerationArrow != null) {
			accelerationArrow.setLocation(earth.getLocation());
			accelerationArrow.setDirection(earth.getA().times(afactor));
			accelerationArrow.updateDisplay(perspective);
		} // end of if (accelerationArrow != null)
		// Cleared only after every element has been re-projected, so the next frame skips the
		// fixed elements unless the perspective changes again.
		perspective.clearChanged();
		super.update(debug_g);
	} // end of update()

	/**
	 * The off-screen buffer is created on the first call and again whenever the canvas changes
	 * size.
	 */
	public void draw() {
		Dimension d = size();
		if ((offscreenGraphics == null) || (offscreenImage == null) ||
				(d.width != mysize.width) || (d.height != mysize.height)) {
			mysize = d;
			System.out.println("creating image" + "0");
			offscreenImage = createImage(mysize.width, mysize.height);
			offscreenGraphics = offscreenImage.getGraphics();
		}
		// The planet's current position is appended to the active area before update(), so the
		// drawn area reaches the planet in this frame.
		if (earth.isSweeping() && (currentarea<NUM_AREAS))
			areas[currentarea].addPoint(earth.copyOfLocation(), perspective);
		update(offscreenGraphics);
		getGraphics().drawImage(offscreenImage, 0, 0, this);
	} // end of draw()

	/**
	 * Builds the screen bounding box from the planet's extreme points: x and y come from the
	 * minimum points, and the width is the x distance between them, e.g. xmin at 50 and xmax at
	 * 250 give a width of 200.
	 */
	Rectangle setUpOrbit() {
		Rectangle orb = new Rectangle();
		Point xmin = perspective.getDisplay(earth.getXmin());
		Point ymin = perspective.getDisplay(earth.getYmin());
		Point xmax = perspective.getDisplay(earth.getXmax());
		Point ymax = perspective.getDisplay(earth.getYmax());
		orb.x = xmin.x;
		orb.y = ymin.y;
		orb.width = xmax.x - xmin.x;
		orb.height= ymax.y - ymin.y;
		return orb;
	} // end of setUpOrbit()

	/**
	 * Repaints once a second until the planet images report that loading is done; if interrupted,
	 * it repaints once more and stops.
	 */
	public void run() {
		while (!PlanetImage.doneLoading())
			try { Thread.currentThread().sleep(1000);
				repaint();
			} catch (InterruptedException e) { repaint(); break; }
	}

	/**
	 * Returning false leaves the retargeted mouse event unconsumed, so it keeps propagating
	 * carrying its command string.
	 */
	public boolean handleEvent(Event e) {
		if (e.id == Event.MOUSE_DOWN) {
			e.target = this;
			e.arg = "Draw New Curve";
			return false;
		} else if (e.id == Event.MOUSE_DRAG) {
			e.target = this;
			e.arg = "Draw Add To Curve";
			return false;
		} else return super.handleEvent(e);
	} // end of handleEvent()

	/** @return true if consumes the event */
	public boolean readEvent(Event e) {
		Object s = e.arg;
		if (s instanceof String)
			return stringAction(e, (String)s);
		else if (s instanceof SSystemConfig) {
			if (orbit != null)
				orbit = setUpOrbit();
			repaint();
			// Setting the flag makes the next update() re-project the sun and the areas as well as
			// the orbit.
			perspective.setChanged();//redraws images
			return false; //the source will handle this event still (world setter)
		} // end of if (s instanceof SSystemConfig)

		return false;
	}

	/** @return true if consumes the event */
	boolean stringAction(Event e, String s) {
		// Every branch returns false, so no command is consumed here.
		if ("Zoom In".equals(s)) {
			perspective.magnify(2.0);
			draw();
			return false;
		}
		if ("Zoom Out".equals(s)) {
			perspective.magnify(0.5);
			draw();
			return false;
		}
		if ("Start Sweeping".equals(s)) {
			// Each sweep moves to the next area, seeded with the sun and then the planet so the
			// polygon starts at the sun; past the last area the index runs beyond the array and
			// the points are skipped.
			currentarea++;
			if (currentarea<NUM_AREAS) {
				areas[currentarea].addPoint(sun.copyOfLocation(),perspective);
				areas[currentarea].addPoint(earth.copyOfLocation(),perspective);
			}
			repaint();
			return false;
		}
		if ("Erase Areas".equals(s)) {
			for (int i=0; i<NUM_AREAS; i++)
				areas[i].removeAllPoints();
			// Back to -1 so the next Start Sweeping fills area 0 again.
			currentarea = -1;
			repaint();
			return false;
		}
		if ("Show Velocity".equals(s)) {
			velocityArrow = new ThinArrow(earth.getLocation(),
					earth.getV().times(vfactor), perspective);
			velocityArrow.setColor(VEL_COLOR);
			repaint();
			return false;
		}
		if ("Dont't Show Velocity".equals(s)) {
			velocityArrow = null;
			repaint();
			return false;
		}
		if ("Show Acceleration".equals(s)) {
			accelerationArrow = new ThinArrow(earth.getLocation(),
					earth.getA().times(afactor), perspective);
			accelerationArrow.setColor(ACC_COLOR);
			repaint();
			return false;
		}
		if ("Don't Show Acceleration".equals(s)) {
			accelerationArrow = null;
			repaint();
			return false;
		}
		if ("Show Orbit".equals(s)) {
			orbit = setUpOrbit();
			repaint();
			return false;
		}
		if ("Don't Show Orbit".equals(s)) {
			orbit = null;
			repaint();
			return false;
		}
		if ("Erase Lines".equals(s)) {
			// No repaint here, so the old lines stay visible until the next frame is drawn.
			drawing = new SetOfCurves();
			return false;
		}
		if ("Draw New Curve".equals(s)) {
			drawing.newCurve();
			// e.x and e.y are the mouse coordinates in the applet, where AWT passed the event on to.
			drawing.addPoint(e.x - getLocation().x, e.y - getLocation().y);
			return false;
		}
		if ("Draw Add To Curve".equals(s)) {
			drawing.addPoint(e.x - getLocation().x, e.y - getLocation().y);
			return false;
		}
		return false;
	}
} // end of KeplerView class
