/*
 * Tests the Oscillator applet in three settings: opened alone with a mode parameter, joined to a
 * session through the fake relay, and started through main. The relay is started once before the
 * tests, and its port is kept in a static field. The helpers drive the canvas directly: alone
 * waits for the control panel, paint draws into an off-screen image on the AWT event thread,
 * dragBlock sends a press, two drags and a release, and press hands a button's action event to the
 * control panel. Each test then reads the block's position and bounds and the tracer markers.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.image.BufferedImage;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;


import mellatix.tango.ClientApiTest;

/** Oscillator: the block, the graphs, the buttons and the shared mode. */
public class OscillatorTest {

    /**
     * Port of the fake relay, set once in relay before any test runs and shared by every joined
     * applet in the class.
     */
    static int port;

    @BeforeClass
    public static void relay() throws Exception {
        port = ClientApiTest.relay();
    }

    static Oscillator alone(int mode) throws Exception {
        Oscillator o = (Oscillator) Applets.open("Oscillator", 400, 440, "<param name=mode value=" + mode + ">");
        // Polls up to 200 times at 20 ms, about 4 s, until the control panel exists. The loop ends
        // without failing if cont never appears, so the caller gets the applet either way.
        for (int i = 0; i < 200 && o.cont == null; i++)
            Thread.sleep(20);
        // A further 200 ms wait after cont is found, before the applet is returned.
        Thread.sleep(200);
        return o;
    }

    /** Paints on the AWT thread, as the canvas's own repaints do. */
    static void paint(OscCanvas c) throws Exception {
        java.awt.EventQueue.invokeAndWait(() -> c.paint(new BufferedImage(400, 440, BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    /** Presses on the block and drags it dx to the right. */
    static void dragBlock(OscCanvas c, int dx) {
        // The press lands 10 pixels short of the block's location width and height, with the
        // canvas x_offset added; for mode 1, where the width is 55, x is 45 + x_offset.
        int x = c.block.location.width - 10 + c.x_offset, y = c.block.location.height - 10;
        c.mouseDown(new Event(c, 0, null), x, y);
        // The drag goes in two steps, half way and then the full distance, before the release at
        // the end point.
        c.mouseDrag(new Event(c, 0, null), x + dx / 2, y);
        c.mouseDrag(new Event(c, 0, null), x + dx, y);
        c.mouseUp(new Event(c, 0, null), x + dx, y);
    }

    static void press(Oscillator o, java.awt.Button b) {
        // Calls the control panel's action handler with an ACTION_EVENT whose target is the
        // button, as AWT 1.0 event delivery does.
        o.cont.action(new Event(b, Event.ACTION_EVENT, null), null);
    }

    @Test
    public void modesPlaceTheBlock() throws Exception {
        OscCanvas one = alone(1).framedArea.canv, two = alone(2).framedArea.canv;
        assertEquals(55, one.block.location.width);
        assertEquals(0, one.block.u_bound);
        assertEquals(190, two.block.location.width);
        assertEquals(70, two.block.l_bound);
    }

    @Test
    public void blockDragMovesTheMarkersAndButtonsSetTheRange() throws Exception {
        Oscillator o = alone(1);
        OscCanvas c = o.framedArea.canv;
        // The first paint gives the tracers heights to compare against after the drag.
        paint(c);
        int force = c.forceTracer.location.height, energy = c.energyTracer.location.height;
        dragBlock(c, 100);
        assertEquals(145, c.block.location.width); // under the pointer, less the margin
        paint(c);
        assertTrue(c.forceTracer.location.height < force);
        assertTrue(c.energyTracer.location.height < energy);
        assertTrue(c.block.u_bound > c.block.l_bound);
        // b3 makes the two bounds equal, b4 resets them to 0 and 139, and b5 shows the help
        // window.
        press(o, o.cont.b3);
        assertEquals(c.block.l_bound, c.block.u_bound);
        press(o, o.cont.b4);
        assertEquals(0, c.block.l_bound);
        assertEquals(139, c.block.u_bound);
        press(o, o.cont.b5);
        assertTrue(o.cont.help.isVisible());
    }

    static Oscillator joined(boolean master, String user) throws Exception {
        Oscillator o = new Oscillator() {
            // The anonymous subclass answers javaScript for the interface parameter and null for
            // every other name; getImage ignores the base and loads by name through the toolkit,
            // so the null code base is never used.
            public String getParameter(String name) { return name.equals("interface") ? "javaScript" : null; }
            public java.net.URL getCodeBase() { return null; }
            public java.awt.Image getImage(java.net.URL base, String name) { return getToolkit().getImage(name); }
        };
        return Applets.joined(o, user, master, port, 60);
    }

    @Test
    public void othersReplayTheMasterAndIgnoreTheirMouse() throws Exception {
        Oscillator m = joined(true, "m"), o = joined(false, "o");
        dragBlock(m.framedArea.canv, 80);
        press(m, m.cont.b4);
        // Waits until the master's b4 press has reached the other node, then checks that the
        // dragged block position came with it.
        Pages.await(() -> o.framedArea.canv.block.u_bound == 139);
        assertEquals(m.framedArea.canv.block.location.width, o.framedArea.canv.block.location.width);
        assertEquals(139, o.framedArea.canv.block.u_bound);
        // The other node is not dragging, and its own drag and b3 press below leave the block and
        // the range as the master set them.
        assertFalse(o.framedArea.canv.drag);
        dragBlock(o.framedArea.canv, -40);
        press(o, o.cont.b3);
        assertEquals(m.framedArea.canv.block.location.width, o.framedArea.canv.block.location.width);
        assertEquals(139, o.framedArea.canv.block.u_bound);
    }

    @Test
    public void mainStartsStandalone() throws Exception {
        Oscillator.main(new String[0]);
        Oscillator o = (Oscillator) Applets.frame("Spring").getComponent(0);
        // main puts the applet in a frame titled Spring with md 1, and a paint of its canvas must
        // not throw.
        assertEquals(1, o.md);
        paint(o.framedArea.canv);
        Oscillator lone = (Oscillator) Applets.open("Oscillator", 400, 440, "<param name=interface value=javaApplet>");
        assertTrue(Pages.await(lone::isShowing)); // no plug-in: it starts alone
        assertFalse(lone.inTango);
    }
}
