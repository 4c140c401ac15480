/*
 * Tests the avatar chat C2 by opening several chat pages in the browser, each with its own fake
 * agent joined to a relay. The two chat tests start a new relay each. chat writes a numbered HTML
 * page into web/c2 whose applet parameters name the user, the master flag and the port, opens it,
 * and waits for the node and its own avatar. avatar, balloon and say then reach into a chat's node
 * to find another user's avatar, read the speech balloon kept for it, and type and send a line.
 * The last test needs no relay and checks the history panel's scrolling on screen with a Robot.
 */
package c2;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;


import mellatix.tango.ClientApiTest;
import mellatix.tango.main.Pages;

/** The avatar chat: nodes over the fake agent and relay, each in its page in the browser. */
public class C2Test {

    /**
     * Port of the relay of the test now running; each chat test sets it before opening its chats.
     */
    static int port;
    static File dir;
    /**
     * Grows by one per page, so each page file and the user names built from it carry a distinct
     * number.
     */
    static int n;

    @BeforeClass
    public static void dir() throws Exception {
        dir = new File("web/c2");
    }

    /** A chat page opened alone: the fake agent takes username, ismaster and port. */
    static C2 chat(String user, boolean master, String avatar) throws Exception {
        // Each call writes a new testN.html, marked for deletion when the JVM exits.
        File page = new File(dir, "test" + n + ".html");
        Pages.write(dir, page.getName(), "<html><applet code=\"c2.C2\" name=\"chat\" width=600 height=450>"
            + "<param name=cfg value=c2.cfg><param name=avatar value=" + avatar + "><param name=username value=" + user
            + "><param name=ismaster value=" + master + "><param name=port value=" + port + "></applet></html>");
        page.deleteOnExit();
        n++;
        C2 c = (C2) Pages.open(page, "chat");
        // Waits up to 200 times 50 ms, about 10 s, for the chat's c2p and its own avatar, then 300
        // ms more.
        for (int i = 0; i < 200 && (c.c2p == null || c.cn.getMyAvatar() == null); i++)
            Thread.sleep(50);
        Thread.sleep(300);
        return c;
    }

    /** That user's avatar on this chat's screen, once it is there. */
    static UserAvatar avatar(C2 c, String user) throws InterruptedException {
        // Polls the node's object table under the user's name up to 200 times at 50 ms; after
        // about 10 s it returns null, and the caller's assertNotNull fails.
        for (int i = 0; i < 200; i++) {
            Object o = c.cn.getTObject(user);
            if (o != null)
                return (UserAvatar) o;
            Thread.sleep(50);
        }
        return null;
    }

    static Balloon balloon(C2 c, UserAvatar ua) {
        // Balloons are kept by avatar; the result is null when the map holds none for that avatar.
        return (Balloon) c.cn.getBalloons().balloons.get(ua);
    }

    static void say(C2 c, String text, boolean whisper) {
        EntryLine e = c.cn.getEntryLine();
        e.jtf.setText(text);
        // The button given as the event source picks the kind of line: jbt2 when whisper is set,
        // jbt1 otherwise.
        e.actionPerformed(new ActionEvent(whisper ? e.jbt2 : e.jbt1, 0, ""));
    }

    @Test
    public void linesWhispersMovesAndLooksReachTheOthers() throws Exception {
        port = ClientApiTest.relay();
        String a = "ann" + n, b = "bob" + n, c = "cid" + n;
        // ann is the master; bob and cid join, and cid uses the same avatar look as ann.
        C2 ca = chat(a, true, "av1");
        C2 cb = chat(b, false, "av2");
        C2 cc = chat(c, false, "av1");
        UserAvatar annOnB = avatar(cb, a);
        assertNotNull(annOnB);
        assertNotNull(avatar(ca, b));

        say(ca, "hello all", false);
        assertTrue(Pages.await(() -> balloon(cb, annOnB) != null && balloon(cb, annOnB).text.equals("hello all")));
        assertTrue(cb.cn.getHistory().tp.v.size() > 0);

        // Ticks bob in ann's whisper menu and fires its action, so bob becomes the only whisper
        // target.
        javax.swing.JCheckBoxMenuItem tick = (javax.swing.JCheckBoxMenuItem) ca.cn.getWhisper().menuItems.get(b);
        tick.setState(true);
        ca.cn.getWhisper().actionPerformed(new ActionEvent(tick, 0, b));
        assertEquals(java.util.Arrays.asList(b), ca.cn.getWhisper().users);
        say(ca, "psst", true);
        assertTrue(Pages.await(() -> balloon(cb, annOnB).text.equals("psst")));
        UserAvatar annOnC = avatar(cc, a);
        Thread.sleep(300);
        // After a further 300 ms, cid's screen must not show the whisper over ann.
        assertTrue(balloon(cc, annOnC) == null || !balloon(cc, annOnC).text.equals("psst"));

        UserAvatar mine = ca.cn.getMyAvatar();
        // The move runs on the AWT thread; bob's copy must reach the same x and z, and the mover's
        // own balloon must become visible.
        java.awt.EventQueue.invokeAndWait(() -> mine.moveTo(0.5, 0.3));
        assertTrue(Pages.await(() -> annOnB.x == mine.x && annOnB.z == mine.z));
        assertTrue(Pages.await(() -> balloon(ca, mine).isVisible()));

        java.awt.EventQueue.invokeAndWait(() -> {
            // After the mirror and mood,frown commands, bob's copy must be mirrored and must hold
            // the frown image as the second entry of its first graphic.
            mine.actionPerformed(new ActionEvent(mine, 0, "mirror"));
            mine.actionPerformed(new ActionEvent(mine, 0, "mood,frown"));
        });
        assertTrue(Pages.await(() -> annOnB.mirrored && annOnB.iaddrs[0][1].endsWith("av1-frown.gif")));

        Whisper w = ca.cn.getWhisper(); // bob, whispered to, leaves: his popup item still answers
        cb.cn.remove(cb.cn.getMyAvatar());
        assertTrue(Pages.await(() -> !w.menuItems.containsKey(b)));
        // getUserItem still returns an item for the departed user, and ticking it does not put him
        // back on the whisper list.
        javax.swing.JCheckBoxMenuItem item = (javax.swing.JCheckBoxMenuItem) w.getUserItem(b);
        item.setState(true);
        w.actionPerformed(new ActionEvent(item, 0, b));
        assertFalse(w.users.contains(b));
    }

    @Test
    public void aNewcomerGetsEveryAvatarAndGizmoAndARoomChangeKeepsTheOthers() throws Exception {
        // A fresh relay, so only this test's chats meet on it.
        port = ClientApiTest.relay();
        String a = "amy" + n, b = "ben" + n, c = "cal" + n;
        C2 ca = chat(a, true, "av1");
        C2 cb = chat(b, false, "av2");
        // The first joiner sees one static gizmo on its avatar panel; a later joiner gets the same
        // count plus both avatars that were already there.
        assertTrue(Pages.await(() -> gizmos(cb) == 1));
        C2 cc = chat(c, false, "av2");
        assertNotNull(avatar(cc, a));
        assertNotNull(avatar(cc, b));
        assertEquals(1, gizmos(cc));

        UserAvatar amyOnB = avatar(cb, a);
        say(ca, "bye", false);
        assertTrue(Pages.await(() -> balloon(cb, amyOnB) != null));
        // back:garden moves ann to room_garden; on bob's screen his own avatar stays in his panel,
        // while ann's avatar and balloon leave it.
        java.awt.EventQueue.invokeAndWait(() -> ca.cn.getAvatars().actionPerformed(new ActionEvent(ca, 0, "back:garden")));
        assertEquals("room_garden", ca.cn.getPerspectiveSection());
        Thread.sleep(500);
        assertNotNull(cb.cn.getTObject(b));
        assertSame(cb.cn.getAvatars(), cb.cn.getMyAvatar().getParent());
        assertTrue(Pages.await(() -> amyOnB.getParent() == null && balloon(cb, amyOnB) == null));
        assertSame(ca.cn.getAvatars(), ca.cn.getMyAvatar().getParent());

        // cal leaves: his avatar goes from ben's screen, and a chat opened later still hides its balloons
        UserAvatar calOnB = avatar(cb, c);
        ((netscape.javascript.JSObject) netscape.javascript.JSObject.getWindow(cc)).eval("close();");
        assertTrue(Pages.await(() -> cb.cn.getTObject(c) == null && calOnB.getParent() == null));
        C2 cd = chat("dan" + n, false, "av1");
        // Set after dan's chat has run its init, so dan's balloon goes within the await below.
        Balloon.STD_TIME = 300; // each chat's init sets it again
        say(cd, "hi", false);
        UserAvatar dan = cd.cn.getMyAvatar();
        assertNotNull(balloon(cd, dan));
        assertTrue(Pages.await(() -> balloon(cd, dan) == null));
    }

    /**
     * Counts the StaticGizmo children of the chat's avatar panel.
     */
    static int gizmos(C2 c) {
        int k = 0;
        for (java.awt.Component x : c.cn.getAvatars().getComponents())
            if (x instanceof StaticGizmo)
                k++;
        return k;
    }

    @Test
    public void historySurvivesScrollThenEnlarge() throws Exception {
        HistoryFrame h = new HistoryFrame(null);
        h.setSize(300, 120);
        h.setVisible(true);
        TextPanel t = h.tp;
        java.awt.EventQueue.invokeAndWait(() -> {
            for (int i = 0; i < 30; i++)
                t.addLine("ann", "line " + i);
            t.point = 3;
            h.setSize(300, 900);
            h.validate();
            t.updateScroller();
        });
        assertEquals(29, t.point); // all fit: the newest line shows
        t.maxlines = 30; // full: a new line drops the oldest and still shows
        Thread.sleep(500);
        java.awt.Robot robot = new java.awt.Robot();
        // A 200 by 30 strip at the bottom of the panel on screen, captured before and after the
        // new line; differing pixels show the line was drawn even though the buffer was full.
        java.awt.Rectangle bottom = new java.awt.Rectangle(t.getLocationOnScreen().x, t.getLocationOnScreen().y + t.getHeight() - 30, 200, 30);
        java.awt.image.BufferedImage before = robot.createScreenCapture(bottom);
        java.awt.EventQueue.invokeAndWait(() -> t.addLine("bob", "the newest line"));
        robot.waitForIdle();
        java.awt.image.BufferedImage after = robot.createScreenCapture(bottom);
        assertFalse(java.util.Arrays.equals(before.getRGB(0, 0, 200, 30, null, 0, 200), after.getRGB(0, 0, 200, 30, null, 0, 200)));
        h.dispose();
    }
}
