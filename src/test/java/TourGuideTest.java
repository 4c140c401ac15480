import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.main.Desks;
import mellatix.tango.main.Desks.Desk;

/** TourGuide's Timer, and the slides shown to a session. */
public class TourGuideTest {

    static Desks desks;

    @BeforeClass
    public static void start() throws Exception {
        desks = new Desks();
    }

    @Test
    public void timerTicksAfterTheRemainingTimeThenEveryIntervalUntilStopped() throws Exception {
        final BlockingQueue ticks = new LinkedBlockingQueue();
        Timer t = new Timer(timer -> ticks.add(System.currentTimeMillis()), 200);
        assertNull(ticks.poll(400, TimeUnit.MILLISECONDS));
        long start = System.currentTimeMillis();
        t.setRemainingTime(100);
        t.cont();
        long first = (Long) ticks.poll(2, TimeUnit.SECONDS);
        long second = (Long) ticks.poll(2, TimeUnit.SECONDS);
        assertTrue(first - start >= 90 && first - start < 190);
        assertTrue(second - first >= 190);
        t.stop();
        ticks.clear();
        assertNull(ticks.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void mainRunsStandalone() throws Exception {
        TourGuide.main(new String[0]);
        TourGuide g = Applets.find(TourGuide.class, t -> t.linkList.getItemCount() == 2);
        assertEquals(0, field(g, "currentIndex"));
    }

    static Object field(Object o, String name) throws Exception {
        Field f = TourGuide.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static TourGuide guide(String user) throws InterruptedException {
        return Applets.find(TourGuide.class, g -> {
            try {
                Object agent = field(g, "agent");
                // found once its init has read the tour
                return agent != null && g.linkList.getItemCount() == 3 && ((mellatix.tango.TAgent) agent).getUserName().equals(user);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theMastersSlideReachesTheOtherAndANewcomerIsAnswered() throws Exception {
        Desk ann = desks.open(null), bob = desks.open(null);
        ann.login("ta");
        bob.login("tb");
        ann.chooseType(9);
        ann.click("Start session");
        TourGuide ta = guide("ta");
        ta.setSlide(2);
        bob.select(1, "master ta");
        bob.click("Join");
        ann.select(2, "asks to join");
        ann.click("Accept");
        TourGuide tb = guide("tb");
        assertTrue(Pages.await(() -> {
            try {
                return !(Boolean) field(tb, "needsInit") && field(ta, "currentURL").equals(field(tb, "currentURL"));
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue(field(tb, "currentURL").toString().endsWith("slide3.html"));
        ta.setSlide(0);
        assertTrue(Pages.await(() -> {
            try {
                return field(tb, "currentURL").toString().endsWith("slide1.html");
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
