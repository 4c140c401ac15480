package tm.pinger;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.main.Desks;
import mellatix.tango.main.Desks.Desk;

/** Pinger in a session: the master's table of participants and round trips. */
public class PingerTest {

    static Desks desks;

    @BeforeClass
    public static void start() throws Exception {
        desks = new Desks();
    }

    static Object field(Object o, String name) throws Exception {
        Field f = Pinger.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Pinger pinger(String user) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (java.awt.Frame f : java.awt.Frame.getFrames())
                for (java.awt.Component c : f.getComponents())
                    if (c instanceof java.awt.Container)
                        for (java.awt.Component k : ((java.awt.Container) c).getComponents())
                            if (k instanceof Pinger && user.equals(field(k, "userName")))
                                return (Pinger) k;
            Thread.sleep(50);
        }
        return null;
    }

    static Participant row(Pinger p, String name) throws Exception {
        Vector v = (Vector) field(p, "participants");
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
        assertTrue((Boolean) field(pa, "isPinger"));
        bob.select(1, "master pa");
        bob.click("Join");
        ann.select(2, "asks to join");
        ann.click("Accept");
        Pinger pb = pinger("pb");
        for (int i = 0; i < 200 && row(pa, "pb") == null; i++)
            Thread.sleep(50);
        Participant p = row(pa, "pb");
        assertNotNull(p);
        assertTrue(p.toString().contains("tim:-/-"));
        Method ping = Pinger.class.getDeclaredMethod("ping", int.class);
        ping.setAccessible(true);
        ping.invoke(pa, 1);
        for (int i = 0; i < 200 && p.allResp_count == 0; i++)
            Thread.sleep(50);
        assertEquals(1, p.allResp_count);
        assertEquals(1, p.lastResp_seqNum);
        assertTrue(p.lastResp_timeRT >= 0);
        pb.destroy();
        for (int i = 0; i < 200 && row(pa, "pb") != null; i++)
            Thread.sleep(50);
        assertNull(row(pa, "pb"));
    }
}
