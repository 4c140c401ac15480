/*
 * Checks the master's participant table in Pinger: two desks log in, ann starts a session of type
 * 10 and bob joins it. Private fields are read through Pages.field, each user's Pinger is found by
 * its userName field, and the private ping(int) is called by reflection.
 */
package tm.pinger;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.main.Desks;
import mellatix.tango.main.Pages;
import mellatix.tango.main.Desks.Desk;

/** Pinger in a session: the master's table of participants and round trips. */
public class PingerTest {

    static Desks desks;

    @BeforeClass
    public static void start() throws Exception {
        desks = new Desks();
    }

    static Pinger pinger(String user) throws Exception {
        return Pages.find(Pinger.class, p -> user.equals(Pages.field(p, "userName")));
    }

    static Participant row(Pinger p, String name) {
        // Iteration holds the Vector's lock so the list cannot change mid-search; no row of that
        // name gives null.
        Vector v = (Vector) Pages.field(p, "participants");
        synchronized (v) {
            for (Object o : v)
                if (((Participant) o).name.equals(name))
                    return (Participant) o;
        }
        return null;
    }

    @Test
    public void repliesAreCountedWithTheirRoundTripAndJoinsAndLeavesChangeTheTable() throws Exception {
        Desk ann = desks.open(null), bob = desks.open(null);
        ann.login("pa");
        bob.login("pb");
        ann.chooseType(10);
        ann.click("Start session");
        Pinger pa = pinger("pa");
        assertTrue((Boolean) Pages.field(pa, "isPinger"));
        bob.join("master pa", ann);
        Pinger pb = pinger("pb");
        assertTrue(Pages.await(() -> row(pa, "pb") != null));
        Participant p = row(pa, "pb");
        // Before any reply the row shows tim:-/-. After ping(1) the test waits for one counted
        // reply with sequence number 1 and a round trip of 0 or more.
        assertTrue(p.toString().contains("tim:-/-"));
        Method ping = Pinger.class.getDeclaredMethod("ping", int.class);
        ping.setAccessible(true);
        ping.invoke(pa, 1);
        assertTrue(Pages.await(() -> p.allResp_count == 1));
        assertEquals(1, p.lastResp_seqNum);
        assertTrue(p.lastResp_timeRT >= 0);
        // Destroying bob's Pinger must remove his row from ann's table.
        pb.destroy();
        assertTrue(Pages.await(() -> row(pa, "pb") == null));
    }
}
