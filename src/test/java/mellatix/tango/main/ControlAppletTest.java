/*
 * Tests the control applet through two or more browser desks logged into one server: login and
 * duplicate names, joining with refusal and acceptance, handing on the master role, inviting, and
 * launching a program session type. Each desk page lists two session types, the Probe applet on
 * probe.html and the Program class run as a separate java process. Each Probe puts itself on the
 * shared started queue once its agent is made, and probe takes from that queue the one belonging
 * to a given user. pair builds the common start: two logged-in users, with ann's Probe session
 * running. n keeps each test's user names distinct.
 */
package mellatix.tango.main;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TLAgentApplication;
import mellatix.tango.consts.Const;
import mellatix.tango.main.Desks.Desk;
import mellatix.tango.messages.SupdMessage;

/** The control applet's jobs: two users' desks against one server. */
public class ControlAppletTest {

    /** A collaborative applet that records what its agent tells it. */
    public static class Probe extends Applet implements TControlListener, TDataListener {
        /**
         * Static and shared by every Probe in the JVM; probe puts back any Probe that belongs to
         * another user.
         */
        static BlockingQueue started = new LinkedBlockingQueue();
        public TAgent agent;
        public BlockingQueue events = new LinkedBlockingQueue();
        /**
         * A Probe is queued only after its agent and listeners are set up; if that throws, the
         * exception is printed and the Probe never appears.
         */
        public void init() {
            try {
                agent = new TAgent(new TLAgentApplet(this));
                agent.addTControlListener(this);
                agent.addTDataListener(this);
                started.add(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Exiting the agent on destroy is how the tests end a master's session or leave an invited
         * one.
         */
        public void destroy() { agent.exit(); }
        public void receive(byte[] data) { events.add(new String(data)); }
        public void masterChanged(boolean m, String name) { events.add("master " + m); }
        public void participantJoined(String name) { events.add("joined " + name); }
        public void participantLeft(String name) { events.add("left " + name); }
        public void audioRequested(boolean audio) { }
        /**
         * Discards events until one starts with prefix, so skipped events are lost; returns null
         * after 10 s without one.
         */
        public String next(String prefix) throws InterruptedException {
            while (true) {
                String e = (String) events.poll(10, TimeUnit.SECONDS);
                if (e == null || e.startsWith(prefix))
                    return e;
            }
        }
    }

    /** A stand-alone program that joins through its launcher's arguments. */
    public static class Program {
        public static void main(String[] args) throws Exception {
            // Joins with the arguments the launcher passes, then exits after 20 s.
            new TAgent(new TLAgentApplication(args));
            Thread.sleep(20000);
            System.exit(0);
        }
    }

    static Desks desks;
    static File page;
    static int n;

    @BeforeClass
    public static void start() throws Exception {
        desks = new Desks();
        File dir = Pages.dir();
        Pages.write(dir, "probe.html", "<html><applet code=\"" + Probe.class.getName() + "\" width=50 height=50></applet></html>");
        // Type 1 is the Probe page at 100 by 100; type 2 is a command line running Program on this
        // JVM's java with the test class path, limited to the java.se modules.
        page = Pages.desk(dir, ControlApplet.class.getName(),
            "<param name=name1 value=Probe><param name=page1 value=probe.html><param name=width1 value=100><param name=height1 value=100>"
            + "<param name=name2 value=Program><param name=command2 value=\"" + System.getProperty("java.home")
            + "/bin/java --limit-modules java.se -cp " + System.getProperty("java.class.path") + " " + Program.class.getName() + "\">");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Desks owns the server, which is closed once after all tests.
        desks.server.close();
    }

    static Probe probe(String user) throws InterruptedException {
        while (true) {
            // Each wait is up to 20 s; a Probe of another user goes back at the tail, and the loop
            // waits again.
            Probe p = (Probe) Probe.started.poll(20, TimeUnit.SECONDS);
            assertNotNull("no applet of " + user, p);
            if (p.agent.getUserName().equals(user))
                return p;
            Probe.started.add(p);
        }
    }

    /** Two logged-in desks; ann has started a session of the probe. */
    static Object[] pair() throws Exception {
        // b takes n before it grows, so both names share one number.
        String a = "ann" + n, b = "bob" + n++;
        Desk ann = desks.open(page), bob = desks.open(page);
        ann.login(a);
        bob.login(b);
        ann.click("Start session");
        Probe pa = probe(a);
        // ann's Probe is told it is the master.
        assertEquals("master true", pa.next("master"));
        return new Object[] { ann, bob, pa, a, b };
    }

    @Test
    public void loginListsUsersAndDeniesADuplicate() throws Exception {
        Desk ann = desks.open(page), bob = desks.open(page);
        ann.login("solo" + n);
        ((java.awt.TextField) bob.all(java.awt.TextField.class).elementAt(0)).setText("solo" + n);
        bob.click("Log in");
        bob.waitStatus("denied");
        bob.login("duo" + n);
        ann.select(0, "duo" + n);
        bob.select(0, "solo" + n++);
    }

    @Test
    public void joinAfterTheMasterAcceptsAndARefusal() throws Exception {
        Object[] p = pair();
        Desk ann = (Desk) p[0], bob = (Desk) p[1];
        Probe pa = (Probe) p[2];
        // Row of ann's Probe session in bob's list 1; the text up to its colon is the session id
        // used below.
        String row = bob.select(1, "Probe, master " + p[3]);
        bob.click("Join");
        ann.select(2, p[4] + " asks to join");
        ann.click("Refuse");
        bob.waitStatus("Join refused");
        bob.click("Join");
        ann.select(2, p[4] + " asks to join");
        ann.click("Accept");
        Probe pb = probe((String) p[4]);
        assertTrue(java.util.Arrays.asList(pb.agent.getParticipantsNames()).contains(p[4]));
        assertEquals("master false", pb.next("master"));
        assertEquals("joined " + p[4], pa.next("joined"));
        pa.agent.send("hello".getBytes());
        assertEquals("hello", pb.next("hello"));
        pb.agent.send("back".getBytes());
        assertEquals("back", pa.next("back"));

        // the master's application ends the session; bob's window is still open
        pa.destroy();
        // Keeps the colon so the check matches this session id and not a longer one with the same
        // start, as 12: would miss 123:.
        String sid = row.substring(0, row.indexOf(':') + 1);
        assertTrue(Pages.await(() -> !bob.has(1, sid)));
        bob.top.eval("close();");
        // Closing bob's window takes his Probe off the screen.
        assertFalse(pb.isShowing());
    }

    @Test
    public void masterRoleHandedOnAndInvite() throws Exception {
        Object[] p = pair();
        Desk ann = (Desk) p[0], bob = (Desk) p[1];
        Probe pa = (Probe) p[2];
        bob.join("master " + p[3], ann);
        Probe pb = probe((String) p[4]);
        assertEquals("master false", pb.next("master"));
        bob.select(1, "master " + p[3]);
        // After Take master, ann accepts, and each Probe hears its new role.
        bob.click("Take master");
        ann.select(2, "master role");
        ann.click("Accept");
        assertEquals("master false", pa.next("master"));
        assertEquals("master true", pb.next("master"));

        ann.click("Start session");
        probe((String) p[3]);
        // ann's second session, picked by a pattern that includes the open parenthesis after her
        // name.
        String row = ann.select(1, "master " + p[3] + " (");
        ann.select(0, (String) p[4]);
        ann.click("Invite");
        bob.select(2, "invites you");
        bob.click("Accept");
        Probe invited = probe((String) p[4]);
        invited.destroy();
        // Once the invited Probe is destroyed, the row must read with only ann in parentheses.
        String sid = row.substring(0, row.indexOf(':'));
        assertTrue(Pages.await(() -> ann.has(1, sid + ": Probe, master " + p[3] + " (" + p[3] + ")")));
    }

    @Test
    public void programTypeIsLaunchedAndLogoutIsSeen() throws Exception {
        Desk ann = desks.open(page), bob = desks.open(page);
        String a = "prog" + n, b = "watch" + n++;
        ann.login(a);
        bob.login(b);
        ann.chooseType(2);
        ann.click("Start session");
        // The session id is the text of the row from index 8 up to the colon.
        String row = bob.select(1, "Program, master " + a + " (" + a + ")");
        SupdMessage update = new SupdMessage(Const.MASTERUPDATE, Integer.parseInt(row.substring(8, row.indexOf(':'))), 2,
            desks.server.dbThread.getUsers().getUID(a), a);
        BlockingQueue thrown = new LinkedBlockingQueue();
        // Collects uncaught exceptions from any thread, so a failure in the update and logout race
        // shows up in thrown.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        // the daemon hands an update of the session on to the event thread just before the click
        Desk.onEventThread(() -> {
            // The daemon thread delivers a master update for ann's session and ends before Log out
            // is handled in the same event-thread task.
            Thread daemon = new Thread(() -> ann.control.receiveServer(update));
            daemon.start();
            try {
                daemon.join();
            } catch (InterruptedException e) {
            }
            ann.control.actionPerformed(new ActionEvent(ann.control, ActionEvent.ACTION_PERFORMED, "Log out"));
        });
        assertTrue(Pages.await(() -> !bob.has(0, a)));
        assertNull(thrown.poll(1, TimeUnit.SECONDS));
        Thread.setDefaultUncaughtExceptionHandler(null);
        // After the logout, ann's user and session lists are both empty.
        assertEquals(0, ann.list(0).getItemCount() + ann.list(1).getItemCount());
        // Clicking Log in and Start session afterwards leaves the status at Logged out.
        ann.click("Log in");
        ann.click("Start session");
        assertEquals("Logged out", ann.status());
    }
}
