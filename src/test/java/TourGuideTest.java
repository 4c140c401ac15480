/*
 * Tests TourGuide started through main on its own and also as a session applet on two desks logged
 * into one server. Pages.find picks a live TourGuide by a predicate, and Pages.field reads its
 * private state, so the tests follow currentIndex and currentURL rather than the screen. Alone,
 * turning on the auto check with a delay of 1 makes the index cycle between 0 and 1. In a session,
 * the master's setSlide reaches the joined guide.
 */
import static org.junit.Assert.*;

import java.awt.Event;

import mellatix.tango.main.Pages;
import org.junit.BeforeClass;
import org.junit.Test;

import mellatix.tango.main.Desks;
import mellatix.tango.main.Desks.Desk;

/** TourGuide's slides, alone and shown to a session. */
public class TourGuideTest {

    /**
     * Created once; the session test opens its two desks on it.
     */
    static Desks desks;

    @BeforeClass
    public static void start() throws Exception {
        desks = new Desks();
    }

    @Test
    public void aloneTheSlidesGoOnByThemselves() throws Exception {
        TourGuide.main(new String[0]);
        TourGuide g = Pages.find(TourGuide.class, t -> t.linkList.getItemCount() == 2);
        assertEquals(0, Pages.field(g, "currentIndex"));
        // Delay 1, then the auto checkbox, then the go button moves to index 1; the awaits below
        // see the two-item list go back to 0 and on to 1 by itself.
        g.setDelay(1);
        g.handleEvent(new Event(Pages.field(g, "autoCheck"), Event.ACTION_EVENT, null));
        g.handleEvent(new Event(Pages.field(g, "goButton"), Event.ACTION_EVENT, null));
        assertEquals(1, Pages.field(g, "currentIndex"));
        assertTrue(Pages.await(() -> Pages.field(g, "currentIndex").equals(0)));
        assertTrue(Pages.await(() -> Pages.field(g, "currentIndex").equals(1)));
    }

    static TourGuide guide(String user) throws InterruptedException {
        // found once its init has read the tour and shown the first slide
        return Pages.find(TourGuide.class, g -> Pages.field(g, "agent") != null && g.linkList.getItemCount() == 3
            && Pages.field(g, "currentURL") != null
            && ((mellatix.tango.TAgent) Pages.field(g, "agent")).getUserName().equals(user));
    }

    @Test
    public void theMastersSlideReachesTheOtherAndANewcomerIsAnswered() throws Exception {
        Desk ann = desks.open(null), bob = desks.open(null);
        ann.login("ta");
        bob.login("tb");
        ann.chooseType(9);
        ann.click("Start session");
        TourGuide ta = guide("ta");
        // Index 2 is the third slide, slide3.html, checked after bob joins; index 0 later gives
        // slide1.html.
        ta.setSlide(2);
        bob.join("master ta", ann);
        TourGuide tb = guide("tb");
        // Waits until the joiner has finished its init and then holds the same URL as the master.
        assertTrue(Pages.await(() -> !(Boolean) Pages.field(tb, "needsInit") && Pages.field(ta, "currentURL").equals(Pages.field(tb, "currentURL"))));
        assertTrue(Pages.field(tb, "currentURL").toString().endsWith("slide3.html"));
        ta.setSlide(0);
        assertTrue(Pages.await(() -> Pages.field(tb, "currentURL").toString().endsWith("slide1.html")));
    }
}
