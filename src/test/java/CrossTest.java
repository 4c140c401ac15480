/*
 * Exercises the Cross applet, which shows vectors A and B and their cross product C in 3D. Alone,
 * it is opened from a page with the PARAMS names and driven through direct mouseDown, mouseDrag
 * and mouseUp calls. assertCross checks that pseudoC's tip stays A × B after each change. Joined
 * instances share the class's relay on channel 40, and the master role decides whose drags take
 * effect. Two more tests start Cross from a desk session and through main.
 */
import static org.junit.Assert.*;

import java.awt.Event;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;


import mellatix.tango.ClientApiTest;
import mellatix.tango.main.ControlApplet;
import mellatix.tango.main.Desks;
import mellatix.tango.main.Desks.Desk;

/** Cross: the vectors, the view, the readouts and the shared mode. */
public class CrossTest {

    /**
     * Names A, B and C for asname, bsname and csname, angle display on at text size 12. The same
     * string is reused with an interface parameter appended.
     */
    static final String PARAMS = "<param name=asname value=A><param name=bsname value=B><param name=csname value=C>"
        + "<param name=displayangle value=yes><param name=angletextsize value=12>";
    static int port;

    @BeforeClass
    public static void relay() throws Exception {
        port = ClientApiTest.relay();
    }

    static Cross alone() throws Exception {
        Cross c = (Cross) Applets.open("Cross", 400, 440, PARAMS);
        waitFor(c);
        return c;
    }

    static void waitFor(Cross c) throws InterruptedException {
        // Waits at most about 4 s for init to build the buttons panel, then gives 200 ms more to
        // settle.
        for (int i = 0; i < 200 && c.buttons == null; i++)
            Thread.sleep(20);
        Thread.sleep(200);
    }

    /**
     * Compares C with A × B component by component. For example, A = (1,0,0) and B = (0,1,0) give
     * C = (0,0,1).
     */
    static void assertCross(Cross c) {
        Coords a = c.vectorA.cend2, b = c.vectorB.cend2, x = c.pseudoC.cend2;
        assertEquals(a.y * b.z - a.z * b.y, x.x, 1e-9);
        assertEquals(a.z * b.x - a.x * b.z, x.y, 1e-9);
        assertEquals(a.x * b.y - a.y * b.x, x.z, 1e-9);
    }

    /**
     * The drag goes through the midpoint and then the end, so motion is handled in two steps
     * before the release at the end point.
     */
    static void drag(Cross c, int u0, int v0, int u1, int v1) {
        c.mouseDown(new Event(c, 0, null), u0, v0);
        c.mouseDrag(new Event(c, 0, null), (u0 + u1) / 2, (v0 + v1) / 2);
        c.mouseDrag(new Event(c, 0, null), u1, v1);
        c.mouseUp(new Event(c, 0, null), u1, v1);
    }

    @Test
    public void draggingATipMovesItOnThePlaneClampedAndCStaysTheCrossProduct() throws Exception {
        Cross c = alone();
        // dend2 holds the screen coordinates of A's tip; starting 3 px off it still counts as
        // grabbing the tip.
        int u = c.vectorA.dend2.h, v = c.vectorA.dend2.v;
        // The target lies far outside, so the tip is clamped: A stays in the z = 0 plane with
        // length close to 1, and y is no longer 0.
        drag(c, u - 3, v + 3, u - 300, v - 200);
        Coords a = c.vectorA.cend2;
        assertNotEquals(0, a.y, 1e-3);
        assertEquals(0, a.z, 1e-9);
        assertEquals(1, Math.sqrt(a.dot(a)), 0.02);
        assertCross(c);
        // The angle readout shows the angle truncated to an int.
        assertEquals(String.valueOf((int) c.pseudoC.getangle(c.vectorA, c.vectorB)), c.angbox.variable);
    }

    @Test
    public void draggingElsewhereRotatesTheView() throws Exception {
        Cross c = alone();
        double ax = c.vectorA.cend2.x;
        int u = c.vectorA.dend2.h, v = c.vectorA.dend2.v;
        // This press is far from both tips, so the drag rotates the view. Lengths and the 90
        // degree angle between A and B are unchanged; only the coordinates turn.
        drag(c, u - 150, v + 100, u - 100, v + 160);
        Coords a = c.vectorA.cend2;
        assertNotEquals(ax, a.x, 1e-3);
        assertEquals(1, Math.sqrt(a.dot(a)), 1e-6);
        assertEquals(90, Math.abs(c.pseudoC.getangle(c.vectorA, c.vectorB)), 0.01);
        assertCross(c);
    }

    @Test
    public void numbersAndDescriptionFramesOpen() throws Exception {
        Cross c = alone();
        c.buttons.handleEvent(new Event(c.buttons.numerics, Event.ACTION_EVENT, null));
        c.buttons.handleEvent(new Event(c.buttons.credits, Event.ACTION_EVENT, null));
        // Both frames open from their buttons; numericsinterior is only checked after a repaint
        // and a wait.
        assertTrue(c.buttons.numericframe.isVisible());
        assertTrue(c.buttons.creditframe.isVisible());
        c.repaint();
        Thread.sleep(300);
        assertNotNull(c.buttons.numericsinterior);
    }

    /** A Cross on a page whose script hands it a TAgent over the fake agent. */
    static Cross joined(boolean master, String user) throws Exception {
        Cross c = new Cross() {
            public String getParameter(String name) {
                // Each name parameter is answered with its first letter in upper case, so "bsname"
                // gives "B", matching PARAMS.
                return name.equals("interface") ? "javaScript" : name.endsWith("sname") ? name.substring(0, 1).toUpperCase() : null;
            }
            public java.net.URL getDocumentBase() { return null; }
            // With no page the document base is null, so images are loaded by name through the
            // toolkit.
            public java.awt.Image getImage(java.net.URL base, String name) { return getToolkit().getImage(name); }
        };
        // Sized as on the page, 400 by 440, before Applets.joined puts the applet in its frame.
        c.setSize(400, 440);
        return Applets.joined(c, user, master, port, 40);
    }

    @Test
    public void othersFollowTheMasterAndTheMouseGoesWithTheMasterRole() throws Exception {
        Cross m = joined(true, "m");
        Cross o = joined(false, "o");
        int u = m.vectorA.dend2.h, v = m.vectorA.dend2.v;
        drag(m, u - 3, v + 3, u - 60, v - 40);
        // Waits for the master's drag to arrive, then asserts.
        Pages.await(() -> m.vectorA.cend2.y == o.vectorA.cend2.y);
        assertEquals(m.vectorA.cend2.x, o.vectorA.cend2.x, 1e-9);
        assertEquals(m.vectorA.cend2.y, o.vectorA.cend2.y, 1e-9);
        assertCross(o);

        // A late joiner must get the master's current vectors, not the starting ones.
        Cross late = joined(false, "late");
        Pages.await(() -> m.vectorA.cend2.y == late.vectorA.cend2.y);
        assertEquals(m.vectorA.cend2.y, late.vectorA.cend2.y, 1e-9);

        double before = o.vectorB.cend2.x;
        // o is not master yet, so dragging B's tip leaves B's x exactly as it was.
        drag(o, o.vectorB.dend2.h, o.vectorB.dend2.v, o.vectorB.dend2.h + 50, o.vectorB.dend2.v);
        assertEquals(before, o.vectorB.cend2.x, 1e-12);
        // Giving o the master role lets its drag move B.
        o.masterChanged(true, "o");
        drag(o, o.vectorB.dend2.h, o.vectorB.dend2.v, o.vectorB.dend2.h + 50, o.vectorB.dend2.v + 20);
        assertNotEquals(before, o.vectorB.cend2.x, 1e-6);
    }

    @Test
    public void aLateProgramJoinerAsksTheMasterForItsVectors() throws Exception {
        Desks desks = new Desks();
        // Builds a desk page whose second program entry is Cross, with its page and a 400 by 440
        // size.
        java.io.File page = Pages.desk(Pages.dir(), ControlApplet.class.getName(), "<param name=name1 value=-><param name=name2 value=Cross>"
            + "<param name=page2 value=\"" + new java.io.File("web/cross/Cross.html").toURI() + "\"><param name=width2 value=400><param name=height2 value=440>");
        Desk ann = desks.open(page), bob = desks.open(null);
        ann.login("crossm");
        bob.login("crossj");
        // Type 2 is the Cross program; the session's Cross that owns the master role is the one
        // found.
        ann.chooseType(2);
        ann.click("Start session");
        Cross m = Pages.find(Cross.class, c -> c.agent != null && c.isMaster);
        java.util.concurrent.BlockingQueue asked = new java.util.concurrent.LinkedBlockingQueue();
        // Every message arriving on channel 40 at the master is queued as text.
        m.agent.addTDataListener(40, d -> asked.add(new String(d)));
        bob.join("master crossm", ann);
        // the program (web/control.html's type 2) starts in a JVM of its own
        Object first = asked.poll(60, java.util.concurrent.TimeUnit.SECONDS);
        // Ends the child processes the session started, so the program's JVM does not outlive the
        // test.
        ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
        assertEquals("Initial", first);
    }

    @Test
    public void mainStartsStandalone() throws Exception {
        Cross.main(new String[0]);
        Cross c = (Cross) Applets.frame("Cross").getComponent(0);
        // Paints into an off-screen image, so the frame's Cross is known to draw, and A carries
        // the name "A".
        c.paint(new java.awt.image.BufferedImage(400, 440, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
        assertEquals("A", c.vectorA.name);
        Cross lone = (Cross) Applets.open("Cross", 400, 440, PARAMS + "<param name=interface value=javaApplet>");
        assertTrue(Pages.await(lone::isShowing)); // no plug-in: it starts alone
        assertFalse(lone.inTango);
        Cross.main(new String[] { "1", "1", "2", "1" }); // launched with no daemon on its port: it starts alone
    }
}
