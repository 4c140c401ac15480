/*
 * Exercises SAKKepApp, a planet orbiting a star. alone waits for initDone. act posts an
 * ACTION_EVENT whose argument is a button label or an SSystemConfig, then sleeps so the animation
 * advances. Private view and panel fields are read through Pages.field, and table rows through
 * readout's reflection. One test checks Planet and Star physics directly. The shared tests join
 * instances on channel 50 of the relay started once per class.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Event;
import java.awt.Point;
import java.util.Vector;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;


import kepler.control.SSystemConfig;
import kepler.object.Planet;
import kepler.object.Star;
import mellatix.tango.ClientApiTest;
import utils.GUI.LabelledScroller;
import utils.d2.TwoPerspective;
import utils.d2.TwoVector;

/** Kepler: the orbit, the view switches, drawing, sweeping, set-up and the shared mode. */
public class KeplerTest {

    static int port;

    @BeforeClass
    public static void relay() throws Exception {
        port = ClientApiTest.relay();
    }

    static SAKKepApp alone() throws Exception {
        SAKKepApp k = (SAKKepApp) Applets.open("SAKKepApp", 600, 480, "");
        // Polls at most 200 times 20 ms for initDone, then waits 300 ms more.
        for (int i = 0; i < 200 && !k.initDone; i++)
            Thread.sleep(20);
        Thread.sleep(300);
        return k;
    }

    /** What a user's button press or action posts, and a wait for the next timesteps. */
    static void act(SAKKepApp k, Object arg) throws InterruptedException {
        // handleEvent is called directly on the applet, so the argument reaches the same branch a
        // button press would.
        k.handleEvent(new Event(k, Event.ACTION_EVENT, arg));
        Thread.sleep(400);
    }

    static double readout(Object row, String getter) throws Exception {
        java.lang.reflect.Method m = row.getClass().getMethod(getter);
        // setAccessible lets the getter be called on the row even when its class is not public.
        // The result is unboxed from Double.
        m.setAccessible(true);
        return (Double) m.invoke(row);
    }

    static TwoVector where(SAKKepApp k) {
        return new TwoVector(k.earth.getLocation());
    }

    @Test
    public void continueMovesThePlanetPauseStopsItAndZoomScales() throws Exception {
        SAKKepApp k = alone();
        act(k, "Continue");
        TwoVector a = where(k);
        Thread.sleep(300);
        // While running, the planet has moved after 300 ms.
        assertTrue(where(k).minus(a).norm() > 0);
        act(k, "Pause");
        TwoVector b = where(k);
        Thread.sleep(300);
        // Once paused, the position does not change at all.
        assertEquals(0, where(k).minus(b).norm(), 1e-12);
        TwoPerspective p = (TwoPerspective) Pages.field(k.view, "perspective");
        double scale = p.getScale();
        act(k, "Zoom In");
        // Zoom In raises the perspective's scale, and Zoom Out brings it back to the earlier value
        // within 1e-9.
        assertTrue(p.getScale() > scale);
        act(k, "Zoom Out");
        assertEquals(scale, p.getScale(), 1e-9);
    }

    @Test
    public void viewSwitchesShowAndHide() throws Exception {
        SAKKepApp k = alone();
        act(k, "Show Velocity");
        act(k, "Show Acceleration");
        act(k, "Show Orbit");
        // Each Show action creates its arrow or orbit in the view, and the matching Don't action
        // sets it back to null.
        assertNotNull(Pages.field(k.view, "velocityArrow"));
        assertNotNull(Pages.field(k.view, "accelerationArrow"));
        assertNotNull(Pages.field(k.view, "orbit"));
        act(k, "Dont't Show Velocity");
        act(k, "Don't Show Acceleration");
        act(k, "Don't Show Orbit");
        assertNull(Pages.field(k.view, "velocityArrow"));
        assertNull(Pages.field(k.view, "accelerationArrow"));
        assertNull(Pages.field(k.view, "orbit"));
    }

    @Test
    public void drawnPointsLieUnderThePointer() throws Exception {
        SAKKepApp k = alone();
        // The Event arguments are target, time, id, x, y, key and modifiers; the points are in the
        // view's own pixels.
        k.view.postEvent(new Event(k.view, 0, Event.MOUSE_DOWN, 40, 50, 0, 0));
        k.view.postEvent(new Event(k.view, 0, Event.MOUSE_DRAG, 60, 70, 0, 0));
        Thread.sleep(400);
        // drawing holds one Vector of Points per stroke; the first stroke must hold the press
        // point and then the drag point.
        Vector curve = (Vector) ((Vector) Pages.field(k.view, "drawing")).elementAt(0);
        assertEquals(new Point(40, 50), curve.elementAt(0));
        assertEquals(new Point(60, 70), curve.elementAt(1));
        act(k, "Erase Lines");
        assertEquals(0, ((Vector) Pages.field(k.view, "drawing")).size());
    }

    @Test
    public void equalTimesSweepEqualAreas() throws Exception {
        SAKKepApp k = alone();
        act(k, "Continue");
        // The first sweep lasts about a second, counting act's own 400 ms, and is stopped by hand.
        // Row 0 then records its time and area.
        act(k, "Start Sweeping");
        Thread.sleep(600);
        act(k, "Stop Sweeping");
        Object[] rows = (Object[]) Pages.field(k.taview, "row");
        double t0 = readout(rows[0], "getTime"), a0 = readout(rows[0], "getArea");
        assertTrue(t0 > 0 && a0 > 0);
        Thread.sleep(500);
        act(k, "Start Sweeping");
        // The second sweep is not stopped here. It must end by itself, up to 5 s later, after the
        // same time as the first, and cover an area within 5% of it, as equal areas in equal times
        // require.
        for (int i = 0; i < 100 && k.earth.isSweeping(); i++)
            Thread.sleep(50);
        assertFalse(k.earth.isSweeping());
        assertEquals(t0, readout(rows[1], "getTime"), 0.02);
        assertEquals(a0, readout(rows[1], "getArea"), a0 * 0.05);
        act(k, "Pause");
    }

    @Test
    public void eraseAreasWhileSweepingResetsTheSweepButtons() throws Exception {
        SAKKepApp k = alone();
        act(k, "Start Sweeping");
        // Start is disabled while sweeping; Erase Areas stops the sweep and enables Start again.
        assertFalse(((Button) Pages.field(k.sweep, "start")).isEnabled());
        act(k, "Erase Areas");
        assertFalse(k.earth.isSweeping());
        assertTrue(((Button) Pages.field(k.sweep, "start")).isEnabled());
        assertFalse(((Button) Pages.field(k.sweep, "stop")).isEnabled());
    }

    @Test
    public void setUpRestartsTheOrbitPausedAndScrollersKeepValues() throws Exception {
        SAKKepApp k = alone();
        LabelledScroller ecc = (LabelledScroller) Pages.field(k.config, "ecc");
        // The eccentricity scroller starts at 0.5, within 0.0075.
        assertEquals(0.5, ecc.getValue(), 0.0075);
        LabelledScroller mass = (LabelledScroller) Pages.field(k.config, "starm");
        mass.setValue(0.6);
        assertEquals(0.6, mass.getValue(), 1e-9);
        mass.setValue(5.5);
        // Values on either side of 1 are read back exactly as set.
        assertEquals(5.5, mass.getValue(), 1e-9);
        act(k, "Continue");
        SSystemConfig c = new SSystemConfig();
        c.stellarmass = 2;
        c.semimajor = 2;
        c.eccentricity = 0.3;
        // Posting a configuration restarts the orbit paused, even though it was running.
        act(k, c);
        assertFalse(k.running);
        TwoVector far = k.earth.getXmax().minus(k.earth.getXmin());
        // The distance from Xmin to Xmax is twice the semimajor axis: 2 × 2 = 4.
        assertEquals(4, far.norm(), 1e-6);
    }

    @Test
    public void withoutAPlugInItStartsAlone() throws Exception {
        SAKKepApp k = (SAKKepApp) Applets.open("SAKKepApp", 600, 480, "<param name=interface value=javaApplet>");
        assertTrue(Pages.await(() -> k.initDone));
        // With interface set to javaApplet, the applet inits without Tango, so inTango stays
        // false.
        assertFalse(k.inTango);
    }

    @Test
    public void accelerationFallsAsTheInverseSquare() throws Exception {
        Star sun = new Star(new TwoVector(), 1.0, null);
        Planet p = new Planet(sun, 1.0, 0.5, (java.net.URL) null);
        double[] ar2 = new double[2];
        for (int n = 0; n < 2; n++) {
            double r = p.getLocation().minus(sun.getLocation()).norm();
            // Under an inverse-square law, |a|·r² is the same at every point. It is sampled twice,
            // 30 steps of 0.01 apart, and must agree to a relative 1e-6.
            ar2[n] = p.getA().norm() * r * r;
            for (int i = 0; i < 30; i++)
                p.timestep(0.01);
        }
        assertEquals(ar2[0], ar2[1], ar2[0] * 1e-6);
    }

    static SAKKepApp joined(boolean master, String user) throws Exception {
        SAKKepApp k = new SAKKepApp() {
            public String getParameter(String name) { return name.equals("interface") ? "javaScript" : null; }
            public java.net.URL getCodeBase() {
                // The code base points at web/kepler/, so the applet can load its files from
                // there.
                try { return new java.io.File("web/kepler/").toURI().toURL(); } catch (Exception e) { return null; }
            }
        };
        return Applets.joined(k, user, master, port, 50);
    }

    @Test
    public void othersApplyTheMastersEventsAtItsKicks() throws Exception {
        SAKKepApp m = joined(true, "m"), o = joined(false, "o");
        Thread.sleep(300);
        act(m, "Continue");
        act(m, "Show Orbit");
        // The master's Continue and Show Orbit both reach o, which starts running and draws the
        // orbit.
        Pages.await(() -> o.running);
        Thread.sleep(300);
        assertTrue(o.running);
        assertNotNull(Pages.field(o.view, "orbit"));
        act(m, "Pause");
        Thread.sleep(500);
        // After the master pauses, both planets stand at the same place within 0.05.
        assertEquals(0, where(m).minus(where(o)).norm(), 0.05);
        act(o, "Continue");
        // o is not master, so its own Continue is ignored and it stays paused.
        assertFalse(o.running);
    }
}
