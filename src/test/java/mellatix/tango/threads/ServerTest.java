/*
 * Drives the server end to end through real sockets to one shared ServerHarness, checking which
 * messages each client gets. Fresh users in each test, named with the counter n, keep tests on the
 * shared server from clashing. The supd helpers read type-7 SupdMessages until one has the wanted
 * PARAM and user or session, and session builds a two-user session by the steps a client takes.
 */
package mellatix.tango.threads;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.messages.*;
import mellatix.tango.threads.ServerHarness.Client;

/** The central server's jobs, through its own threads and protocol. */
public class ServerTest {

    static ServerHarness server;
    static int n;

    @BeforeClass
    public static void start() throws IOException {
        // 600000 ms, against the 200 ms that silentClientIsLoggedOut uses, keeps clients that sit
        // idle between reads from being logged out during a test.
        server = new ServerHarness(600000);
    }

    @AfterClass
    public static void stop() throws IOException {
        server.close();
    }

    static Client login(String name) throws IOException {
        return Client.login(server.getPort(), name + (n++));
    }

    static SupdMessage supd(Client c, int param) throws IOException {
        // Other PARAMs are skipped; if the wanted one never comes, the client's 5 s read timeout
        // ends the loop with an exception.
        while (true) {
            SupdMessage s = (SupdMessage) c.expect(7);
            if (s.getPARAM() == param)
                return s;
        }
    }

    /** The next SUPD of that kind about that user (or, for 23 to 25, that session). */
    static SupdMessage supd(Client c, int param, int id) throws IOException {
        while (true) {
            SupdMessage s = supd(c, param);
            // A PARAM above 25 matches on UID, the rest on SID: supd(a, 27, b.uid) waits for the
            // first 27 about b, and supd(a, 23, sid) waits for the first 23 about that session.
            if ((param > 25 ? s.getUID() : s.getSID()) == id)
                return s;
        }
    }

    /** A new session of a's with b joined (accepted by a); returns {SID, aidA, aidB}. */
    static int[] session(Client a, Client b, int at) throws IOException {
        // SID 0 asks for a new session. a confirms its CommandMessage with the AID and SID it was
        // given, and the helper waits for that session's PARAM 25 SUPD before b asks to join.
        a.send(new JoinMessage(at, 0));
        CommandMessage ca = (CommandMessage) a.expect(1);
        a.send(new StartedMessage(ca.getAID(), ca.getSID()));
        supd(a, 25, ca.getSID());
        b.send(new JoinMessage(at, ca.getSID()));
        // b's request reaches a as a JaskMessage; a's answer of 28 brings b its own
        // CommandMessage, which b confirms in turn.
        JaskMessage jask = (JaskMessage) a.expect(15);
        a.send(new JansMessage(at, ca.getSID(), jask.getUID(), 28));
        CommandMessage cb = (CommandMessage) b.expect(1);
        b.send(new StartedMessage(cb.getAID(), cb.getSID()));
        assertEquals(b.uid, supd(a, 23, cb.getSID()).getUID());
        return new int[] { ca.getSID(), ca.getAID(), cb.getAID() };
    }

    @Test
    public void loginGivesUidDeniesDuplicateAndTellsOthers() throws IOException {
        Client a = login("ann");
        assertTrue(a.uid > 0);
        // The name keeps the current n, so the duplicate below asks for exactly bob's name; only
        // the part of the announced name before any # is compared.
        Client b = Client.login(server.getPort(), "bob" + n);
        assertEquals("bob" + n, supd(a, 26, b.uid).getName().split("#")[0]);
        Client dup = new Client(server.getPort());
        dup.send(new LoginMessage("bob" + n, "x"));
        LogaccMessage acc = (LogaccMessage) dup.expect(12);
        assertEquals(0, acc.getUID());
        assertEquals("DENIED", acc.getPrivileges());
    }

    @Test
    public void logoutAndBrokenConnectionTellOthers() throws IOException {
        Client a = login("a");
        Client b = login("b");
        Client c = login("c");
        b.send(new LogoutMessage(b.uid));
        supd(a, 27, b.uid);
        c.socket.close();
        supd(a, 27, c.uid);
    }

    @Test
    public void newSessionMakesCreatorMaster() throws IOException {
        Client a = login("a");
        Client other = login("o");
        a.send(new JoinMessage(7, 0));
        CommandMessage cmd = (CommandMessage) a.expect(1);
        assertEquals(7, cmd.getAT());
        assertEquals("EMPTY", cmd.getPARAM());
        a.send(new StartedMessage(cmd.getAID(), cmd.getSID()));
        SupdMessage added = supd(other, 23, cmd.getSID());
        assertEquals(a.uid, added.getUID());
        assertEquals(7, added.getAT());
        SupdMessage master = supd(other, 25, cmd.getSID());
        assertEquals(a.uid, master.getUID());
    }

    @Test
    public void joinAskedOfMasterAcceptedOrRefused() throws IOException {
        Client a = login("a");
        Client b = login("b");
        Client c = login("c");
        int[] s = session(a, b, 3);
        int sid = s[0];
        c.send(new JoinMessage(3, sid));
        JaskMessage jask = (JaskMessage) a.expect(15);
        assertEquals(c.uid, jask.getUID());
        a.send(new JansMessage(3, sid, c.uid, 29));
        JansMessage no = (JansMessage) c.expect(16);
        assertEquals(29, no.getAnswer());
        // b is in the session but is not its master, so its 28 must not admit c: no CommandMessage
        // reaches c within 300 ms.
        b.send(new JansMessage(3, sid, c.uid, 28)); // only the master answers
        assertNull(c.poll(1, 300));
        // c then confirms with b's AID; the loop reads a's SUPDs until 500 ms pass with none, and
        // none of them may name c.
        c.send(new StartedMessage(s[2], sid)); // b's application, not c's
        for (Message m; (m = a.poll(7, 500)) != null; )
            assertNotEquals(c.uid, ((SupdMessage) m).getUID());
    }

    @Test
    public void inviteAskedOfInviteeAcceptedOrRefused() throws IOException {
        Client a = login("a");
        Client b = login("b");
        Client c = login("c");
        a.send(new JoinMessage(4, 0));
        CommandMessage ca = (CommandMessage) a.expect(1);
        int sid = ca.getSID();
        a.send(new StartedMessage(ca.getAID(), sid));
        // b gets a RaskMessage naming a, answers 28 and is sent a CommandMessage for the same SID;
        // c's 29 goes back to a as a RansMessage, and c gets no command.
        a.send(new RjoinMessage(4, sid, b.uid));
        RaskMessage rask = (RaskMessage) b.expect(5);
        assertEquals(a.uid, rask.getLocalUID());
        b.send(new RansMessage(4, a.uid, b.uid, sid, 28));
        CommandMessage cb = (CommandMessage) b.expect(1);
        assertEquals(sid, cb.getSID());
        a.send(new RjoinMessage(4, sid, c.uid));
        c.expect(5);
        c.send(new RansMessage(4, a.uid, c.uid, sid, 29));
        RansMessage no = (RansMessage) a.expect(6);
        assertEquals(29, no.getAnswer());
        assertNull(c.poll(1, 300));
    }

    @Test
    public void eventReachesOthersWithTheirAid() throws IOException {
        Client a = login("a");
        Client b = login("b");
        int[] s = session(a, b, 5);
        a.send(new EventMessage(s[1], new byte[] { 1, 2 }));
        EventMessage e = (EventMessage) b.expect(3);
        // The forwarded event carries the receiver's own AID, s[2], and the sender gets no copy
        // within 300 ms; an AID of -7, not one given out in this session, reaches b unchanged.
        assertEquals(s[2], e.getAID());
        assertArrayEquals(new byte[] { 1, 2 }, e.getData());
        assertNull(a.poll(3, 300));
        a.send(new EventMessage(-7, new byte[] { 9 }));
        assertEquals(-7, ((EventMessage) b.expect(3)).getAID());
        assertNull(a.poll(3, 300));
    }

    @Test
    public void groupEventGoesToListedUsersWithTheirAid() throws IOException {
        Client a = login("a");
        Client b = login("b");
        int[] s = session(a, b, 6);
        a.send(new GroupEventMessage(s[1], new int[] { b.uid }, new byte[] { 4 }));
        EventMessage e = (EventMessage) b.expect(3);
        assertEquals(s[2], e.getAID());
        assertArrayEquals(new byte[] { 4 }, e.getData());
    }

    @Test
    public void masterRoleAskedOfMasterGivenOrRefused() throws IOException {
        Client a = login("a");
        Client b = login("b");
        int sid = session(a, b, 8)[0];
        // b's request reaches the master as a MaskMessage; a's 29 comes back to b as a
        // MansMessage, and a's 28 to the second request is followed by a PARAM 25 SUPD naming b.
        b.send(new MasterMessage(sid));
        MaskMessage mask = (MaskMessage) a.expect(9);
        assertEquals(b.uid, mask.getUID());
        a.send(new MansMessage(sid, b.uid, 29));
        assertEquals(29, ((MansMessage) b.expect(10)).getAnswer());
        b.send(new MasterMessage(sid));
        a.expect(9);
        a.send(new MansMessage(sid, b.uid, 28));
        assertEquals(b.uid, supd(a, 25, sid).getUID());
    }

    @Test
    public void finishEndsApplicationAndMasterFinishClosesSession() throws IOException {
        Client a = login("a");
        Client b = login("b");
        int[] s = session(a, b, 9);
        // While the monitor is held, the PARAM 24 SUPD about b must still arrive; after release,
        // the event with data 5 must reach a although b's application has ended.
        synchronized (server.comThread.getSessionTable()) { // a busy ComThread holds b's last event back
            b.send(new EventMessage(s[2], new byte[] { 5 }));
            b.send(new FinishMessage(s[2]));
            assertEquals(b.uid, supd(a, 24, s[0]).getUID());
        }
        assertArrayEquals(new byte[] { 5 }, ((EventMessage) a.expect(3)).getData());
        Client c = login("c");
        int[] t = session(a, c, 9);
        a.send(new FinishMessage(t[1]));
        // When the master finishes, c gets the session's PARAM 24 SUPD with UID 0 instead of a
        // user's.
        assertEquals(0, supd(c, 24, t[0]).getUID());
    }

    @Test
    public void silentClientIsLoggedOut() throws Exception {
        ServerHarness fast = new ServerHarness(200);
        try {
            // quiet never reads again after logging in, so its type-51 messages go unanswered,
            // since answerPing only acts inside expect and poll. live keeps answering while it
            // waits, sees quiet's PARAM 27 and then no SUPD for 1 s.
            Client quiet = new Client(fast.getPort());
            quiet.send(new LoginMessage("quiet", "pw"));
            quiet.uid = ((LogaccMessage) quiet.expect(12)).getUID();
            quiet.answerPing = false;
            Client live = Client.login(fast.getPort(), "live");
            supd(live, 27, quiet.uid);
            assertNull(live.poll(7, 1000));
        } finally {
            fast.close();
        }
    }

    @Test
    public void startPastTheEvaluationDateRefuses() throws Exception {
        File dir = Files.createTempDirectory("tiserver").toFile();
        File run = new File(dir, "run");
        run.mkdir();
        new File(dir, "logs").mkdir();
        // TIServer runs in a separate JVM, limited to the java.se modules, with argument 0 in
        // dir/run. It must exit within 20 s, and dir/logs/server_log must report both the
        // evaluation end and its expiry.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "--limit-modules", "java.se", "-cp", System.getProperty("java.class.path"), "TIServer", "0")
            .directory(run).start();
        assertTrue(p.waitFor(20, TimeUnit.SECONDS));
        String log = new String(Files.readAllBytes(new File(dir, "logs/server_log").toPath()));
        assertTrue(log, log.contains("Evaluation period ends"));
        assertTrue(log, log.contains("Evaluation period expired"));
    }
}
