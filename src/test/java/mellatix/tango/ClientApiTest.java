/*
 * Tests TAgent, the client API, over three transports: the fake agent through a relay, an
 * application agent that joins through the local daemon of a browser desk, and an applet agent
 * that registers with the control applet on its page. A ServerHarness started once serves the
 * desks. desk logs a user in and joins a session so that the control applet hands back an
 * application id and a session id. Answering replies to each application request with the user
 * name, the participants and the master flag. Recorder turns each listener callback into a string
 * in a queue that the tests poll. relay is public and is used by the other applets' tests.
 */
package mellatix.tango;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import browser.Browser;
import netscape.javascript.JSObject;

import mellatix.tango.fake.FakeServer;
import mellatix.tango.fake.TLAgentFake;
import mellatix.tango.main.DaemonTest;
import mellatix.tango.main.LocalBase;
import mellatix.tango.main.Pages;
import mellatix.tango.messages.*;
import mellatix.tango.threads.ServerHarness;
import mellatix.tango.threads.ServerHarness.Client;

/** The client API: TAgent over each of the three TLAgents. */
public class ClientApiTest {

    /** A control applet that answers an application's request: kind 2, 5, 1. */
    public static class Answering extends DaemonTest.Control {
        /**
         * Read at each answer, so a test sets it before its agent joins; volatile because the
         * control applet answers on its own thread.
         */
        public static volatile boolean master = true;
        public void receiveApp(int aid, Message m) {
            super.receiveApp(aid, m);
            // Three answers, each led by its kind byte: 2 carries the user name, 5 the participant
            // list, and 1 the master flag, 10 when master and 0 otherwise.
            sendApp(aid, new CAppAnswerEventMessage(new byte[] { 2, 'a', 'n', 'n' }));
            sendApp(aid, participants("ann"));
            sendApp(aid, new CAppAnswerEventMessage(new byte[] { 1, (byte) (master ? 10 : 0) }));
        }
    }

    static CAppAnswerEventMessage participants(String... names) {
        // Kind byte 5, then each name led by its length as one char; participants("ann", "bob")
        // gives \5, \3, ann, \3, bob.
        StringBuffer b = new StringBuffer("\5");
        for (String n : names)
            b.append((char) n.length()).append(n);
        return new CAppAnswerEventMessage(b.toString().getBytes());
    }

    /** A TAgent listener that records what it is told. */
    static class Recorder implements TDataListener, TControlListener {
        /**
         * Unbounded, so callbacks never block; next waits up to 10 s and returns null on timeout,
         * which makes a missing event fail its assertEquals.
         */
        BlockingQueue events = new LinkedBlockingQueue();
        public void receive(byte[] data) { events.add(new String(data)); }
        public void masterChanged(boolean m, String name) { events.add("master " + m); }
        public void participantJoined(String name) { events.add("joined " + name); }
        public void participantLeft(String name) { events.add("left " + name); }
        public void audioRequested(boolean audio) { }
        Object next() throws InterruptedException { return events.poll(10, TimeUnit.SECONDS); }
    }

    /** An applet that makes its agent as the collaborative applets do. */
    public static class AgentApplet extends Applet {
        /**
         * init sets one of these two, the agent or the failure; both are volatile because the test
         * reads them from its own thread.
         */
        public volatile TLAgentApplet agent;
        public volatile TangoException failure;
        public void init() {
            try {
                agent = new TLAgentApplet(this);
            } catch (TangoException e) {
                failure = e;
            }
        }
    }

    static ServerHarness server;
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerHarness(600000);
        dir = Pages.dir();
        Pages.write(dir, "agent.html", "<html><applet code=\"" + AgentApplet.class.getName() + "\" name=\"app\" width=50 height=50></applet></html>");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    /**
     * Next port to try; the synchronized relay takes ports above the last one tried.
     */
    static int nextRelay = 20000;

    /** Starts the fake relay on a free port below the ones the system hands out; answers it. */
    public static synchronized int relay() throws Exception {
        int free = 0;
        // Binds a ServerSocket to each candidate port in turn; a busy port throws and the loop
        // tries the next, and a free one is kept once the socket is closed.
        while (free == 0) {
            try (ServerSocket s = new ServerSocket(nextRelay++)) {
                free = s.getLocalPort();
            } catch (java.io.IOException e) {
            }
        }
        final int port = free;
        // The fake relay runs in a daemon thread, so it does not keep the JVM alive; its
        // exceptions are swallowed and show only as agents that cannot connect.
        Thread t = new Thread() {
            public void run() {
                try {
                    FakeServer.main(new String[] { "" + port });
                } catch (Exception e) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
        // A 300 ms pause before the port is handed out, for the relay to start.
        Thread.sleep(300);
        return port;
    }

    @Test
    public void fakeAgentsPassDataOnItsChannelOnly() throws Exception {
        int port = relay();
        // ann is the master with an empty host string; bob is not the master and uses 127.0.0.1.
        TAgent a = new TAgent(new TLAgentFake("ann", true, "", port));
        TAgent b = new TAgent(new TLAgentFake("bob", false, "127.0.0.1", port));
        Thread.sleep(300); // the relay takes both connections
        assertTrue(a.isMaster());
        assertFalse(b.isMaster());
        assertEquals("bob", b.getUserName());
        assertArrayEquals(new String[] { "bob" }, b.getParticipantsNames());
        Recorder ra = new Recorder(), b40 = new Recorder(), b0 = new Recorder();
        a.addTDataListener(40, ra);
        b.addTDataListener(40, b40);
        b.addTDataListener(b0);
        a.send(40, "x".getBytes());
        a.send("y".getBytes());
        // Data sent on channel 40 reaches only b's channel-40 listener, and data sent without a
        // channel reaches only the default one; the sender hears neither.
        assertEquals("x", b40.next());
        assertEquals("y", b0.next());
        assertNull(b40.events.poll(300, TimeUnit.MILLISECONDS));
        assertNull(b0.events.poll(1, TimeUnit.MILLISECONDS));
        assertNull(ra.events.poll(1, TimeUnit.MILLISECONDS));
        // Once removed, the listener gets nothing more on channel 40.
        b.removeTDataListener(b40);
        a.send(40, "z".getBytes());
        assertNull(b40.events.poll(300, TimeUnit.MILLISECONDS));
        a.exit();
        b.exit();
    }

    /** A desk with a logged-in control applet that answers; answers {top, control, aid, sid}. */
    static Object[] desk(String name) throws Exception {
        // Points the desk at the harness, logs in, then joins; the command returned for the join
        // carries the application and session ids the agents need.
        Pages.settings("127.0.0.1", server.getPort());
        Browser.Window top = Browser.open(Pages.desk(dir, Answering.class.getName(), "").toURI().toURL(), "", null, null);
        DaemonTest.Control c = (DaemonTest.Control) Pages.document((JSObject) top.getMember("control"), "control");
        c.sendServer(new LoginMessage(name, "pw"));
        c.next(12);
        c.sendServer(new JoinMessage(2, 0));
        CommandMessage cmd = (CommandMessage) c.next(1);
        return new Object[] { top, c, cmd.getAID(), cmd.getSID() };
    }

    @Test
    public void applicationAgentJoinsThroughTheDaemon() throws Exception {
        Object[] d = desk("app");
        Browser.Window top = (Browser.Window) d[0];
        DaemonTest.Control c = (DaemonTest.Control) d[1];
        int aid = (Integer) d[2], sid = (Integer) d[3];
        LocalBase local = (LocalBase) Pages.document((JSObject) top.getMember("navbar"), "local");
        Answering.master = true;
        // The application agent takes the sid, the aid, type 2 and the registry port of the
        // navbar's LocalBase.
        TLAgentApplication tla = new TLAgentApplication(new String[] { "" + sid, "" + aid, "2", "" + local.reg.getLocalPort() });
        TAgent agent = new TAgent(tla);
        assertTrue(agent.isMaster());
        assertEquals("ann", agent.getUserName());
        assertArrayEquals(new String[] { "ann" }, agent.getParticipantsNames());
        Recorder r = new Recorder();
        agent.addTControlListener(r);
        // Adding a control listener reports the current master state at once.
        assertEquals("master true", r.next());
        agent.addTDataListener(7, r);

        Client b = Client.login(server.getPort(), "appjoiner");
        // A second user joins; data on channel 7 reaches him with 7 as its first byte, and his
        // event led by 7 reaches the channel-7 listener as yo.
        CommandMessage cb = DaemonTest.join(b, c, 2, sid);
        agent.send(7, "hi".getBytes());
        EventMessage e = (EventMessage) b.expect(3);
        assertArrayEquals(new byte[] { 7, 'h', 'i' }, e.getData());
        b.send(new EventMessage(cb.getAID(), new byte[] { 7, 'y', 'o' }));
        assertEquals("yo", r.next());

        // Each later answer from the control applet becomes a callback: flag 0 gives master false,
        // a list with bob added gives joined bob, and a list without ann gives left ann.
        c.sendApp(aid, new CAppAnswerEventMessage(new byte[] { 1, 0 }));
        assertEquals("master false", r.next());
        assertFalse(agent.isMaster());
        c.sendApp(aid, participants("ann", "bob"));
        assertEquals("joined bob", r.next());
        c.sendApp(aid, participants("bob"));
        assertEquals("left ann", r.next());
        agent.exit();
        // exit makes the control applet drop the aid.
        assertEquals(aid, c.removed.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void appletAgentRegistersWithThePluginOrFails() throws Exception {
        Object[] d = desk("apl");
        Browser.Window top = (Browser.Window) d[0];
        DaemonTest.Control c = (DaemonTest.Control) d[1];
        int aid = (Integer) d[2], sid = (Integer) d[3];
        // Set before the applet starts, so its master answer is 0.
        Answering.master = false;
        c.startApplet(new File(dir, "agent.html").toURI().toString(), aid, sid, 2, "50", "50");
        // The window name is built from the aid, the sid and type 2.
        AgentApplet applet = (AgentApplet) Pages.applet(top, "win" + aid + "_" + sid + "_2", "app");
        assertEquals(aid, c.added.poll(10, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && applet.agent == null; i++)
            Thread.sleep(50);
        assertNull(applet.failure);
        TAgent agent = new TAgent(applet.agent);
        assertFalse(agent.isMaster());
        assertEquals("ann", agent.getUserName());
        agent.exit();
        assertEquals(aid, c.removed.poll(10, TimeUnit.SECONDS));

        // The same page opened in a plain window, with no control applet, makes TLAgentApplet
        // throw, so init records the failure and leaves agent null.
        Browser.Window alone = Browser.open(new File(dir, "agent.html").toURI().toURL(), "", null, null);
        AgentApplet lone = (AgentApplet) ((JSObject) alone.getMember("document")).getMember("app");
        assertNotNull(lone.failure);
        assertNull(lone.agent);
        alone.eval("close();");
    }
}
