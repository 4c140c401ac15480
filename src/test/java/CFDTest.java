/*
 * Exercises the CFD applet in two ways. Alone, it is opened from an applet tag and driven by
 * posting AWT action events to its NonUniformFlow and UniformFlow panels; the results are read
 * from PlotCanvas's u and v grids. Joined, several instances meet through the relay that relay()
 * starts once per class, on channel 20, with master and others built by Applets.joined. Each test
 * that uses alone() first waits for init to build plot_type, and it touches the panels only after
 * that.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.image.BufferedImage;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;


import mellatix.tango.ClientApiTest;

/** CFD: the flows, the list, the plots and the shared mode. */
public class CFDTest {

    /**
     * Relay port set once before any test; every joined instance uses it, which is how master and
     * others reach the same relay.
     */
    static int port;

    @BeforeClass
    public static void relay() throws Exception {
        port = ClientApiTest.relay();
    }

    static CFD alone() throws Exception {
        CFD c = (CFD) Applets.open("CFD", 320, 500, "");
        // Polls at most 200 times 20 ms, about 4 s, using a non-null plot_type as the sign that
        // init has built the panels.
        for (int i = 0; i < 200 && c.plot_type == null; i++)
            Thread.sleep(20);
        Thread.sleep(200);
        return c;
    }

    /**
     * type is the SourceType choice index; listSelectDeleteAndClear shows that index 0 lists as
     * "Source".
     */
    static void add(CFD c, int type, double x, double y, double strength) {
        NonUniformFlow n = c.non_uniform_flow;
        n.SourceType.select(type);
        n.XPos.setText("" + x);
        n.YPos.setText("" + y);
        n.Strength.setText("" + strength);
        // handleEvent runs synchronously, so the entry is already in the flow when this returns,
        // the same path as a click on addButton.
        n.handleEvent(new Event(n.addButton, Event.ACTION_EVENT, null));
    }

    /** The velocity {u, v} at dx, dy grid steps from the origin. */
    static double[] at(CFD c, int dx, int dy) {
        PlotCanvas p = c.plotCanvas;
        // ccx and ccy are the grid indices of the origin, and the arrays are indexed
        // [row][column], so dy moves rows; at(c, 20, 0) reads u[ccy][ccx + 20].
        return new double[] { p.u[p.ccy + dy][p.ccx + dx], p.v[p.ccy + dy][p.ccx + dx] };
    }

    @Test
    public void sourceVortexAndUniformFlowGiveTheirVelocities() throws Exception {
        CFD c = alone();
        add(c, 0, 0, 0, 5);
        // at returns fresh doubles, so later grid updates do not change near or far. With a source
        // of strength 5 at the origin, u on the +x axis is positive and shrinks with distance,
        // while v there is zero.
        double[] near = at(c, 20, 0), far = at(c, 60, 0);
        assertTrue(c.plotCanvas.mouseDrag(new Event(c.plotCanvas, 0, null), -5, 600)); // past the edge
        assertTrue(near[0] > far[0] && far[0] > 0);
        assertEquals(0, near[1], 1e-9);
        assertTrue(at(c, 0, 20)[1] > 0);

        c.non_uniform_flow.handleEvent(new Event(c.non_uniform_flow.clearButton, Event.ACTION_EVENT, null));
        add(c, 2, 0, 0, 5);
        double[] side = at(c, 30, 0);
        // With index 2 at the origin, the sample at 30 steps on the x axis has zero u and non-zero
        // v, so the velocity there is purely sideways.
        assertEquals(0, side[0], 1e-9);
        assertTrue(Math.abs(side[1]) > 0);

        c.non_uniform_flow.handleEvent(new Event(c.non_uniform_flow.clearButton, Event.ACTION_EVENT, null));
        UniformFlow u = c.uniform_flow;
        // The uniform flow must be enabled before Apply. Direction 90 with velocity 2 gives u = 0
        // and v = 2 at every point, checked here at (40, -30).
        u.handleEvent(new Event(u.enableButton, Event.ACTION_EVENT, null));
        u.Direction.setText("90");
        u.Velocity.setText("2");
        u.handleEvent(new Event(u.applyButton, Event.ACTION_EVENT, null));
        double[] flow = at(c, 40, -30);
        assertEquals(0, flow[0], 1e-9);
        assertEquals(2, flow[1], 1e-9);
    }

    @Test
    public void listSelectDeleteAndClear() throws Exception {
        CFD c = alone();
        NonUniformFlow n = c.non_uniform_flow;
        add(c, 0, 1, 2, 3);
        add(c, 1, 4, 5, 6);
        assertEquals(2, n.ItemList.getItemCount());
        // Selecting the first entry loads its values back into the fields, with x shown as the
        // double text "1.0".
        n.ItemList.select(0);
        n.handleEvent(new Event(n.ItemList, Event.LIST_SELECT, null));
        assertEquals("1.0", n.XPos.getText());
        assertEquals("Source", n.SourceType.getSelectedItem());
        n.handleEvent(new Event(n.deleteButton, Event.ACTION_EVENT, null));
        assertEquals(1, c.numOfSource);
        // After the first entry is deleted, the second one (x = 4) moves down to SX[0].
        assertEquals(4.0, c.SX[0], 0);
        n.handleEvent(new Event(n.clearButton, Event.ACTION_EVENT, null));
        assertEquals(0, c.numOfSource);
        assertEquals(0, n.ItemList.getItemCount());
    }

    @Test
    public void machPanelPushesTypedTransonicValuesUp() throws Exception {
        CFD c = alone();
        MachffPanel p = new MachffPanel("Mach", 0, 2, 0.5, c);
        p.textField.setText("1.1");
        // setText fires no ActionEvent, so the field's listeners are called directly, as pressing
        // Enter would call them; the typed 1.1 ends as 1.3.
        for (java.awt.event.ActionListener l : p.textField.getActionListeners())
            l.actionPerformed(new java.awt.event.ActionEvent(p.textField, 0, "1.1"));
        assertEquals("1.3", p.textField.getText());
        p.setSliderValue(2);
        assertEquals(100, p.slider.getValue());
    }

    @Test
    public void streamlinePlotDrawsTheContours() throws Exception {
        CFD c = alone();
        add(c, 2, 0, 0, 5);
        c.plot_type.plotType.select(2);
        c.plot_type.handleEvent(new Event(c.plot_type.plotType, Event.ACTION_EVENT, null));
        final BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        // Painting runs on the AWT event thread into a 320 by 240 image. Pure green pixels, more
        // than 100 of them, are taken as the drawn streamline contours.
        java.awt.EventQueue.invokeAndWait(() -> c.plotCanvas.paint(img.getGraphics()));
        assertTrue(c.plotCanvas.numCurves > 0);
        int green = 0;
        for (int x = 0; x < 320; x++)
            for (int y = 0; y < 240; y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0x00ff00)
                    green++;
        assertTrue(green > 100);
    }

    static CFD joined(boolean master, String user) throws Exception {
        CFD c = new CFD() {
            // Answering "javaScript" for interface sends the applet down the page-script path that
            // Applets.joined answers; every other parameter is null.
            public String getParameter(String name) { return name.equals("interface") ? "javaScript" : null; }
        };
        return Applets.joined(c, user, master, port, 20);
    }

    @Test
    public void othersApplyTheMastersMessagesAndGetTheHistory() throws Exception {
        CFD m = joined(true, "m"), o = joined(false, "o");
        // A non-master cannot add entries.
        assertFalse(o.non_uniform_flow.addButton.isEnabled());
        add(m, 0, 1, 1, 2);
        add(m, 2, -1, 0, 3);
        Pages.await(() -> o.numOfSource == 2);
        assertEquals(2, o.numOfSource);
        // sourceIndex keeps each entry's type, so the second entry, added with type 2, records 2.
        assertEquals(2, o.sourceIndex[1]);
        CFD late = joined(false, "late");
        // A late joiner builds the same flows from the history, so its grid cell matches the
        // master's.
        Pages.await(() -> late.plotCanvas.u[100][100] == m.plotCanvas.u[100][100]);
        assertEquals(2, late.numOfSource);
        assertEquals(-1.0, late.SX[1], 0);
        assertEquals(late.plotCanvas.u[100][100], m.plotCanvas.u[100][100], 1e-12);
    }

    @Test
    public void mainStartsWithRoomForTheWholePanel() throws Exception {
        CFD lone = (CFD) Applets.open("CFD", 320, 500, "<param name=interface value=javaApplet>");
        // With interface set to javaApplet, the applet starts without Tango, which leaves inTango
        // false.
        assertTrue(Pages.await(lone::isShowing)); // no plug-in: it starts alone
        assertFalse(lone.inTango);
        CFD.main(new String[0]);
        // main shows a frame titled "CFD Applet" whose first component is the CFD.
        CFD c = (CFD) Applets.frame("CFD Applet").getComponent(0);
        assertNotNull(c.plot_type);
        Thread.sleep(500); // painted: the outlines' insets stay as they were
        assertTrue(c.getHeight() >= c.getPreferredSize().height);
    }
}
