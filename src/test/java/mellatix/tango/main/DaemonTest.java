package mellatix.tango.main;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import browser.Browser;
import netscape.javascript.JSObject;

import mellatix.tango.beans.BeanRegister;
import mellatix.tango.beans.TangoBean;
import mellatix.tango.interfaces.AppletBase;
import mellatix.tango.interfaces.ControlAppletBase;
import mellatix.tango.messages.*;
import mellatix.tango.structures.BeanHandle;
import mellatix.tango.structures.ScriptHandle;
import mellatix.tango.threads.ServerHarness;
import mellatix.tango.threads.ServerHarness.Client;

/** The daemon's jobs: a desk in the stand-in browser, with a recording control applet. */
public class DaemonTest {

    /** A control applet that records what the daemon hands it. */
    public static class Control extends ControlAppletBase {
        /**
         * Holds what register() answered: the tests expect 52 with a reachable server and 36
         * without one.
         */
        public int status;
        /**
         * Holds server messages and also the Integer codes from error, which is why next checks
         * instanceof before the type.
         */
        public BlockingQueue server = new LinkedBlockingQueue();
        public BlockingQueue app = new LinkedBlockingQueue();
        public BlockingQueue added = new LinkedBlockingQueue();
        public BlockingQueue removed = new LinkedBlockingQueue();
        /** The daemon's queue thread, which hands on what the server sends. */
        public volatile Thread queue;
        public void init() { status = register(); }
        public void receiveServer(Message m) { queue = Thread.currentThread(); server.add(m); }
        /**
         * Each entry is a pair: the applet's AID at index 0 and its message at index 1.
         */
        public void receiveApp(int appID, Message m) { app.add(new Object[] { appID, m }); }
        public void addApplication(int AID, int SID, int AT) { added.add(AID); }
        /**
         * The command runs Program on this JVM with the test classpath; Program.main expects four
         * numeric arguments after the class name, with the local port fourth.
         */
        public String getApplicationPath(int AT) {
            return System.getProperty("java.home") + "/bin/java --limit-modules java.se -cp "
                + System.getProperty("java.class.path") + " " + Program.class.getName();
        }
        public void removeApplication(int AID) { removed.add(AID); }
        public void error(int code) { server.add(code); }

        /**
         * Skips and drops every type-7 message whose PARAM or UID differs, so a wanted update that
         * arrives later is still found; if no type-7 message comes within ten seconds, the
         * assertion in next fails.
         */
        public SupdMessage supd(int param, int uid) throws InterruptedException {
            while (true) {
                SupdMessage m = (SupdMessage) next(7);
                if (m.getPARAM() == param && m.getUID() == uid)
                    return m;
            }
        }

        /**
         * Each poll waits up to ten seconds, so any unrelated item restarts the wait; items of
         * other types and error codes are dropped, not kept for later calls.
         */
        public Message next(int type) throws InterruptedException {
            while (true) {
                Object o = server.poll(10, TimeUnit.SECONDS);
                assertNotNull("no message of type " + type, o);
                if (o instanceof Message && ((Message) o).getType() == type)
                    return (Message) o;
            }
        }
    }

    /** An applet that records what it receives. */
    public static class App extends AppletBase {
        public BlockingQueue received = new LinkedBlockingQueue();
        public volatile boolean destroyed;
        public void init() { register(); }
        public void receive(AppEventMessage m) { received.add(m); }
        /**
         * The flag is set before super.destroy, so a test that sees the applet removed also sees
         * destroyed.
         */
        public void destroy() { destroyed = true; super.destroy(); }
    }

    /** A stand-alone program: registers, says hello, echoes what it gets. */
    public static class Program {
        /**
         * Writes three ints before wrapping the socket in AppNet, in the order args[1], args[0],
         * args[2], to register with the daemon. It then sends "hello" as type 31 and echoes each
         * frame's data back, until receive throws or the process is killed.
         */
        public static void main(String[] args) throws Exception {
            Socket s = new Socket("127.0.0.1", Integer.parseInt(args[3]));
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeInt(Integer.parseInt(args[1]));
            out.writeInt(Integer.parseInt(args[0]));
            out.writeInt(Integer.parseInt(args[2]));
            AppNet net = new AppNet(s);
            net.send(new AppEventMessage(31, "hello".getBytes()));
            while (true) {
                AppEventMessage m = net.receive();
                net.send(new AppEventMessage(31, m.getData()));
            }
        }
    }

    /** A page script window that records the calls of its functions. */
    static class Script extends JSObject {
        /**
         * Records the function name of each call and the text of each eval; getMember answers null
         * for every name.
         */
        BlockingQueue calls = new LinkedBlockingQueue();
        public Object call(String f, Object... args) { calls.add(f); return null; }
        public Object eval(String s) { calls.add(s); return null; }
        public Object getMember(String name) { return null; }
    }

    public static class Bean extends AppletBase implements TangoBean {
        public BlockingQueue received = new LinkedBlockingQueue();
        public BeanHandle handle;
        public void init() { handle = new BeanRegister(this).registerBean(this, this); }
        public void receive(AppEventMessage m) { }
        /**
         * The "data " and "control " prefixes let the test tell the two delivery paths apart in
         * one queue.
         */
        public void receiveFromTango(byte[] data) { received.add("data " + new String(data)); }
        public void receiveControlFromTango(byte[] data) { received.add("control " + new String(data)); }
    }

    static ServerHarness server;
    static File dir;

    @BeforeClass
    public static void start() throws Exception {
        server = new ServerHarness(600000);
        dir = Pages.dir();
        // The applet names "app" and "bean" are the names that Pages.applet and Pages.document
        // look up later.
        Pages.write(dir, "app.html", "<html><applet code=\"" + App.class.getName() + "\" name=\"app\" width=100 height=100></applet></html>");
        Pages.write(dir, "bean.html", "<html><applet code=\"" + Bean.class.getName() + "\" name=\"bean\" width=100 height=100></applet></html>");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    static Browser.Window desk(String host) throws Exception {
        // Runs before the page opens so the host, server port and a freshly chosen free local port
        // are set as properties by the time the desk loads.
        Pages.settings(host, server.getPort());
        File page = Pages.desk(dir, Control.class.getName(), "");
        return Browser.open(page.toURI().toURL(), "", null, null);
    }

    static Control control(JSObject top) {
        return (Control) Pages.document((JSObject) top.getMember("control"), "control");
    }

    static JSObject win(JSObject top, String name) {
        // open with an empty URL answers the existing window of that name, or a new one if none is
        // open.
        return (JSObject) top.eval("open(\"\",\"" + name + "\")");
    }

    /** A desk logged in as name, with a session of AT 1 started; answers {AID, SID}. */
    static Object[] session(String name) throws Exception {
        Browser.Window top = desk("127.0.0.1");
        Control c = control(top);
        assertEquals(52, c.status);
        c.sendServer(new LoginMessage(name, "pw"));
        // The type-12 reply carries the UID the server assigned, which must be positive after a
        // successful login.
        assertTrue(((LogaccMessage) c.next(12)).getUID() > 0);
        c.sendServer(new JoinMessage(1, 0));
        // Joining with SID 0 starts a new session; the type-1 COMMAND reply carries the AID and
        // SID assigned to it.
        CommandMessage cmd = (CommandMessage) c.next(1);
        return new Object[] { top, c, cmd.getAID(), cmd.getSID() };
    }

    /** The client joins the session of that type; the control applet accepts. Answers its COMMAND. */
    public static CommandMessage join(Client b, Control c, int at, int sid) throws Exception {
        // The order matters: the master's control must read the client's type-15 request to learn
        // its UID before answering, and the client sends STARTED only after its COMMAND. Waiting
        // for the PARAM 23 update about this client ensures the session includes it before any
        // data is sent.
        b.send(new JoinMessage(at, sid));
        c.sendServer(new JansMessage(at, sid, ((JaskMessage) c.next(15)).getUID(), 28));
        CommandMessage cb = (CommandMessage) b.expect(1);
        b.send(new StartedMessage(cb.getAID(), sid));
        c.supd(23, b.uid);
        return cb;
    }

    /** Whether a SUPD of that kind reaches the client within ms. */
    static boolean supd(Client client, int param, int ms) throws Exception {
        // Each poll waits only for the time left until the deadline, but at least 1 ms; with ms
        // 1500, a non-matching update after 400 ms leaves about 1100 ms for the next poll.
        // Non-matching updates are consumed.
        long end = System.currentTimeMillis() + ms;
        Message m;
        while ((m = client.poll(7, (int) Math.max(1, end - System.currentTimeMillis()))) != null)
            if (((SupdMessage) m).getPARAM() == param)
                return true;
        return false;
    }

    @Test
    public void withoutServerTheStatusIsNoServerAndNothingThrows() throws Exception {
        Browser.Window top = desk("*");
        System.setProperty("tango.local.port", "0");
        new LocalBase().reg.end();
        // The desk was opened with host "*", so register answers 36 and no server is reported.
        assertEquals(36, control(top).status);
        assertNull(control(top).getServer());
        // Sending with no server must return without throwing.
        control(top).sendServer(new LoginMessage("nobody", "pw"));
        top.eval("close();");
    }

    @Test
    public void controlAppletTalksToServerAndPingIsEchoed() throws Exception {
        Object[] s = session("ctl");
        Control c = (Control) s[1];
        assertEquals("127.0.0.1", c.getServer());
        Client other = Client.login(server.getPort(), "other");
        // Waits until the control applet has been told of the other client's login before that
        // client sends anything.
        c.supd(26, other.uid);
        other.send(new EventMessage(-7, new byte[] { 5 }));
        assertEquals(-7, ((EventMessage) c.next(3)).getAID());
        // A second harness built with 300 instead of 600000; a desk logs into it, and a watcher
        // must see no PARAM 27 update within 1.5 s, the update that closing a desk produces in the
        // logout test.
        ServerHarness fast = new ServerHarness(300);
        Pages.settings("127.0.0.1", fast.getPort());
        Browser.Window top = Browser.open(Pages.desk(dir, Control.class.getName(), "").toURI().toURL(), "", null, null);
        control(top).sendServer(new LoginMessage("pinged", "pw"));
        control(top).next(12);
        Client watcher = Client.login(fast.getPort(), "watcher");
        assertFalse(supd(watcher, 27, 1500));
        fast.close();
    }

    @Test
    public void appletWindowRegistersAndExchangesData() throws Exception {
        Object[] s = session("apl");
        Browser.Window top = (Browser.Window) s[0];
        Control c = (Control) s[1];
        int aid = (Integer) s[2], sid = (Integer) s[3];
        // The applet's window is named from AID, SID and 1, for example "win5_3_1" for AID 5 and
        // SID 3.
        c.startApplet(new File(dir, "app.html").toURI().toString(), aid, sid, 1, "100", "100");
        App app = (App) Pages.applet(top, "win" + aid + "_" + sid + "_1", "app");
        JSObject w = win(top, "win" + aid + "_" + sid + "_1");
        assertEquals(aid, c.added.poll(10, TimeUnit.SECONDS));
        // Registering makes the applet send a first request; its first data byte is 1.
        Object[] request = (Object[]) c.app.poll(10, TimeUnit.SECONDS);
        assertEquals(aid, request[0]);
        assertEquals(1, ((AppEventMessage) request[1]).getData()[0]);
        assertTrue(c.appExists(aid));

        Client b = Client.login(server.getPort(), "joiner");
        CommandMessage cb = join(b, c, 1, sid);

        // A send without target UIDs reaches the joined client as a type-3 EVENT carrying that
        // client's own AID.
        app.send(new AppEventMessage(31, new byte[] { 1, 2, 3 }));
        EventMessage e = (EventMessage) b.expect(3);
        assertEquals(cb.getAID(), e.getAID());
        assertArrayEquals(new byte[] { 1, 2, 3 }, e.getData());
        b.send(new EventMessage(cb.getAID(), new byte[] { 7 }));
        AppEventMessage got = (AppEventMessage) app.received.poll(10, TimeUnit.SECONDS);
        assertEquals(31, got.getType());
        assertArrayEquals(new byte[] { 7 }, got.getData());
        // With a UID array, only the listed users get the frame.
        app.send(new int[] { b.uid }, new AppEventMessage(31, new byte[] { 8 }));
        assertArrayEquals(new byte[] { 8 }, ((EventMessage) b.expect(3)).getData());

        // The control applet's answer {2, 'u'} reaches the applet as a message of type 30.
        c.sendApp(aid, new CAppAnswerEventMessage(new byte[] { 2, 'u' }));
        assertEquals(30, ((AppEventMessage) app.received.poll(10, TimeUnit.SECONDS)).getType());

        c.setFocus(aid);
        // finish removes the AID, destroys the applet and closes its window, so opening by that
        // name afterwards gives a new window.
        c.finish(aid);
        assertEquals(aid, c.removed.poll(10, TimeUnit.SECONDS));
        assertTrue(app.destroyed);
        assertFalse(c.appExists(aid));
        assertNotSame(w, win(top, "win" + aid + "_" + sid + "_1"));
    }

    @Test
    public void launchedProgramRegistersAndExchangesFrames() throws Exception {
        Object[] s = session("prg");
        Control c = (Control) s[1];
        int aid = (Integer) s[2], sid = (Integer) s[3];
        Client b = Client.login(server.getPort(), "prgpeer");
        CommandMessage cb = join(b, c, 1, sid);
        // Launching a separate JVM is slower, so this poll and the client's socket timeout allow
        // 20 seconds.
        c.startApplication(sid, aid, 1);
        assertEquals(aid, c.added.poll(20, TimeUnit.SECONDS));
        b.socket.setSoTimeout(20000);
        // The first frame is Program's "hello", and the second is its echo of what the client
        // sent.
        assertEquals("hello", new String(((EventMessage) b.expect(3)).getData()));
        b.send(new EventMessage(cb.getAID(), "echo".getBytes()));
        assertEquals("echo", new String(((EventMessage) b.expect(3)).getData()));
        c.finish(aid);
        assertEquals(aid, c.removed.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void pageScriptAndBeanTakePart() throws Exception {
        Object[] s = session("scr");
        Browser.Window top = (Browser.Window) s[0];
        Control c = (Control) s[1];
        int aid = (Integer) s[2], sid = (Integer) s[3];
        Client b = Client.login(server.getPort(), "scrpeer");
        CommandMessage cb = join(b, c, 1, sid);

        Script script = new Script();
        LocalBase local = (LocalBase) Pages.document((JSObject) top.getMember("navbar"), "local");
        // The plug-in named "local" in the navbar frame registers the script under this AID and
        // SID with type 1, which fires addApplication.
        ScriptHandle h = local.addScript(script, "" + aid, "" + sid, "1");
        assertEquals(aid, c.added.poll(10, TimeUnit.SECONDS));
        h.putMessage("hi");
        // The frame has one leading byte before the text, so "hi" sits in bytes 1 and 2.
        assertEquals("hi", new String(((EventMessage) b.expect(3)).getData(), 1, 2));
        h.putStringMessage("3", "ab");
        // putStringMessage with "3" puts -3 first, and putBytesMessage with "4" puts 4 first,
        // followed by the raw bytes.
        assertEquals(-3, ((EventMessage) b.expect(3)).getData()[0]);
        h.putBytesMessage("4", new byte[] { 9 });
        assertArrayEquals(new byte[] { 4, 9 }, ((EventMessage) b.expect(3)).getData());
        b.send(new EventMessage(cb.getAID(), new byte[] { -128, 'x' }));
        // A frame whose first byte is -128 makes the daemon call the script's Tango_receive.
        assertEquals("Tango_receive", script.calls.poll(10, TimeUnit.SECONDS));
        h.remove();
        assertEquals(aid, c.removed.poll(10, TimeUnit.SECONDS));

        // The bean's window follows the same naming as applet windows, with prefix "bea"; top is
        // passed as the opener.
        Browser.open(new File(dir, "bean.html").toURI().toURL(), "bea" + aid + "_" + sid + "_1", null, top);
        assertEquals(aid, c.added.poll(10, TimeUnit.SECONDS));
        Bean bean = (Bean) Pages.document(win(top, "bea" + aid + "_" + sid + "_1"), "bean");
        bean.handle.putMessage("d".getBytes());
        assertEquals("d", new String(((EventMessage) b.expect(3)).getData()));
        b.send(new EventMessage(cb.getAID(), "in".getBytes()));
        assertEquals("data in", bean.received.poll(10, TimeUnit.SECONDS));
        c.sendApp(aid, new CAppAnswerEventMessage(new byte[] { 2, 'u' }));
        // The leading byte 2 of the control answer is stripped, so the bean gets just "u".
        assertEquals("control u", bean.received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void logoutAndDestroyEndTheDaemon() throws Exception {
        Object[] s = session("bye");
        Browser.Window top = (Browser.Window) s[0];
        Control c = (Control) s[1];
        Client watcher = Client.login(server.getPort(), "byewatch");
        top.eval("close();");
        // Closing the desk's top window ends the daemon; the watcher sees the PARAM 27 update
        // within ten seconds.
        assertTrue(supd(watcher, 27, 10000));
        Object[] t = session("bye2");
        Control c2 = (Control) t[1];
        c2.startApplet(new File(dir, "app.html").toURI().toString(), (Integer) t[2], (Integer) t[3], 1, "100", "100");
        App app = (App) Pages.applet((JSObject) t[0], "win" + t[2] + "_" + t[3] + "_1", "app");
        assertEquals(t[2], c2.added.poll(10, TimeUnit.SECONDS));
        assertNotNull(c2.app.poll(10, TimeUnit.SECONDS)); // its first request: registered
        BlockingQueue thrown = new LinkedBlockingQueue();
        // Collects exceptions left uncaught on any thread, so the end of the test can assert that
        // the ended daemon threw none.
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> thrown.add(e));
        // logout must destroy the running applet and remove its AID.
        c2.logout();
        assertTrue(app.destroyed);
        assertEquals(t[2], c2.removed.poll(10, TimeUnit.SECONDS));
        Object late = c2.server.poll(500, TimeUnit.MILLISECONDS);
        // No type-0 message may reach the control applet in the 500 ms after logout.
        assertFalse(late instanceof Message && ((Message) late).getType() == 0);

        // once the daemon has ended, the server still tells it of the watcher's new session
        c2.queue.join(10000);
        // Starting a session makes the server notify the ended daemon; no uncaught exception may
        // follow within one second.
        watcher.send(new JoinMessage(1, 0));
        CommandMessage cw = (CommandMessage) watcher.expect(1);
        watcher.send(new StartedMessage(cw.getAID(), cw.getSID()));
        assertNull(thrown.poll(1, TimeUnit.SECONDS));
        // Restores the default handler, so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
