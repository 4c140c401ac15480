/*
 * Tests the shared 2D map by opening Demo pages in the browser, each joined through the fake agent
 * to a relay. The first test checks that drawn objects, their edits, deletes and the view reach
 * other nodes and a later joiner. map writes a numbered page into web/mapper and waits for the map
 * panel to show, and draw and press feed synthetic mouse presses to the draw layer and to the new
 * object. A second test writes records to a feed file that the map's reader polls, and a third
 * checks coordinate formatting and the settings reader.
 */
package mapper.gis2d;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;


import mapper.xii.DOxiiIcon;
import mapper.xii.Writeplik;
import mellatix.tango.ClientApiTest;
import mellatix.tango.main.Pages;

/** The shared map: nodes over the fake agent and relay, each in its page in the browser. */
public class MapTest {

    /**
     * Grows by one per page, giving each page file and its user names a distinct number.
     */
    static int n;

    /** A map page opened alone: the fake agent takes username, ismaster and port. */
    static Demo map(String user, boolean master, int port) throws Exception {
        File dir = new File("web/mapper");
        File page = Pages.write(dir, "test" + n + ".html", "<html><applet code=\"mapper.gis2d.Demo\" name=\"map\" width=760 height=600>"
            + "<param name=cfg value=mapper.cfg><param name=username value=" + user + "><param name=ismaster value=" + master
            + "><param name=port value=" + port + "></applet></html>");
        page.deleteOnExit();
        n++;
        Demo d = (Demo) Pages.open(page, "map");
        // Waits for the node and its map panel to show, then 500 ms more.
        Pages.await(() -> d.gn != null && d.gn.getGis2D().isShowing());
        Thread.sleep(500);
        return d;
    }

    static MouseEvent press(java.awt.Component c, int x, int y) {
        // A press with a click count of 1 and no popup, at x, y in c's own coordinates.
        return new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false);
    }

    /** A line laid by the master: a press with the line tool, then a second point. */
    static DOLine draw(Demo d) {
        DrawLayer dl = d.gn.getDrawLayer();
        // With the line tool set, the first press on the layer adds the line as the layer's
        // component 0, and the second press, on the line itself, adds its second point; the copy
        // on b is therefore awaited with two points.
        dl.setToolMode(new DOLine(d.gn));
        dl.processMouseEvent(press(dl, 100, 100));
        DOLine line = (DOLine) dl.getComponent(0);
        line.processMouseEvent(press(line, 200, 150));
        return line;
    }

    @Test
    public void linesTextsAndTheViewFollowOnTheOtherAndANewcomerGetsThem() throws Exception {
        int port = ClientApiTest.relay();
        Demo a = map("ma" + n, true, port), b = map("mb" + n, false, port);
        DOLine line = draw(a);
        // The key under which both nodes store the line.
        String key = a.gn.getKey(line);
        assertTrue(Pages.await(() -> b.gn.getTObject(key) != null && ((DOLine) b.gn.getTObject(key)).v.size() == 2));
        DOLine copy = (DOLine) b.gn.getTObject(key);

        // The line is registered with the shared editor in EDIT mode; the copy must match the
        // color and width read back from the editor after the sets, not the values passed to them.
        line.mode = DOLine.EDIT;
        DOLine.em.register(line);
        DOLine.em.setColor(Color.green);
        DOLine.em.setWidth(4);
        Color red = DOLine.em.getColor();
        int width = DOLine.em.getWidth();
        assertNotEquals(line.c, red);
        line.paramsChanged();
        assertTrue(Pages.await(() -> copy.c.equals(red) && copy.drawWidth == width));

        DrawLayer dl = a.gn.getDrawLayer();
        dl.setToolMode(new DOText(a.gn));
        dl.processMouseEvent(press(dl, 300, 300));
        DOText text = (DOText) dl.getComponent(0);
        String tkey = a.gn.getKey(text);
        assertTrue(Pages.await(() -> b.gn.getTObject(tkey) != null));
        DOText other = (DOText) b.gn.getTObject(tkey);
        // This edit is made on b's copy of the text and must reach a's original.
        other.mode = DOText.EDIT;
        DOText.em.register(other);
        DOText.em.setColor(Color.magenta);
        Color blue = DOText.em.getColor();
        assertNotEquals(text.c, blue);
        other.paramsChanged();
        assertTrue(Pages.await(() -> blue.equals(text.c)));

        // The scale and map name set on the master must appear in b's view.
        a.gn.getView().setScale(4.0);
        a.gn.getView().setMap("region");
        assertTrue(Pages.await(() -> b.gn.getView().scale == 4.0 && b.gn.getView().mapname.equals("region")));

        // A node opened now must receive the line, the text and the scale of 4.0.
        Demo c = map("mc" + n, false, port);
        assertNotNull(c.gn.getTObject(key));
        assertNotNull(c.gn.getTObject(tkey));
        assertEquals(4.0, c.gn.getView().scale, 0);

        line.mode = DOLine.EDIT;
        DOLine.em.register(line);
        // isdel is a static field of the editor, so it is set only while paramsChanged runs; the
        // line must then vanish from b's table and from its parent.
        DOLine.em.isdel = true;
        line.paramsChanged();
        DOLine.em.isdel = false;
        assertTrue(Pages.await(() -> b.gn.getTObject(key) == null && copy.getParent() == null));
        AerialView overview = Pages.find(AerialView.class, v -> v.isShowing());
        overview.setSize(overview.getWidth(), 0); // a window shrunk to nothing
    }

    @Test
    public void feedRecordsBecomeIconsThatMoveAndGo() throws Exception {
        Demo a = map("xa" + n, true, ClientApiTest.relay());
        File feed = new File("web/mapper/plik.db");
        feed.deleteOnExit();
        // Writes one record for id 7; the layer must then hold two xii icons, and after a second
        // record for id 7 with 2 in place of 1 and new coordinates, only one.
        Writeplik.main(new String[] { "7", "1", "boat", "10.5", "51.0" });
        assertTrue(Pages.await(() -> icons(a) == 2, 20)); // the reader polls every 10 s
        DOxiiIcon boat = icon(a);
        double x = (Double) Pages.field(boat, "x");
        Object look = Pages.field(boat, "img");
        Writeplik w = new Writeplik(feed.getPath());
        w.write(7, 2, "boat", 11.0, 52.0);
        w.close();
        assertTrue(Pages.await(() -> icons(a) == 1, 20));
        // The icon left is the same object, moved, with a different image.
        assertSame(boat, icon(a));
        assertNotEquals(x, (Double) Pages.field(boat, "x"), 1e-9);
        assertNotSame(look, Pages.field(boat, "img")); // the graphic of its new type
        feed.delete();
    }


    /** The xii icon of id 7 on the map's layer. */
    static DOxiiIcon icon(Demo d) {
        for (java.awt.Component c : d.gn.getDrawLayer().getComponents())
            if (c instanceof DOxiiIcon && (Integer) Pages.field(c, "id") == 7)
                return (DOxiiIcon) c;
        return null;
    }

    static int icons(Demo d) {
        int k = 0;
        for (java.awt.Component c : d.gn.getDrawLayer().getComponents())
            if (c instanceof DOxiiIcon)
                k++;
        return k;
    }

    @Test
    public void locationsReadInDegreesAndSettingsAreRead() throws Exception {
        assertEquals("12\u00b034'30\"E,50\u00b00'0\"N", Utils.xy2geo(754.5, 3000));
        File dir = Files.createTempDirectory("cfg").toFile();
        // A section header with a trailing space, a $ property, and two %t << lines that build an
        // array in their order.
        Pages.write(dir, "t.cfg", "[general] \n$a = 1\n%t << x\n%t << y\n");
        Cfg cfg = new Cfg(dir.toURI().toURL(), "t.cfg");
        assertEquals("1", cfg.getProperty("general", "a"));
        assertArrayEquals(new String[] { "x", "y" }, cfg.getPropertyTable("general", "t"));
    }
}
