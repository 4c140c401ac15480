import java.applet.Applet;
import java.io.File;
import java.util.Hashtable;

import netscape.javascript.JSObject;

import mellatix.tango.TAgent;
import mellatix.tango.fake.TLAgentFake;
import mellatix.tango.main.Pages;

/** Builds the project's applets in the stand-in browser for the tests. */
public class Applets {

    /** The applet of a page (an applet tag with these params), opened alone in the browser. */
    public static Applet open(String code, int w, int h, String params) throws Exception {
        File dir = Pages.dir();
        File page = Pages.write(dir, "p.html", "<html><applet code=\"" + code + "\" name=\"a\" width=" + w + " height=" + h + ">"
            + params + "</applet></html>");
        return (Applet) Pages.open(page, "a");
    }

    /**
     * A page's window whose script answers appletReadyJS(applet) as a page script does: it hands
     * the applet the agent through initTangoJS(agent, channel, master ? 0 : 1).
     */
    public static JSObject script(final TAgent agent, final int channel, final boolean master) {
        return new JSObject() {
            public Object call(String f, Object... args) {
                try {
                    args[0].getClass().getMethod("initTangoJS", TAgent.class, Number.class, Number.class)
                        .invoke(args[0], agent, channel, master ? 0 : 1);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
            public Object eval(String s) { return null; }
            public Object getMember(String name) { return null; }
            public void setMember(String name, Object value) { }
            public void removeMember(String name) { }
            public Object getSlot(int index) { return null; }
            public void setSlot(int index, Object value) { }
        };
    }

    /** The applet of that class in any window that passes the test, once it is there. */
    public static <T> T find(Class<T> type, java.util.function.Predicate<T> test) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                T found = find(f, type, test);
                if (found != null)
                    return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static <T> T find(java.awt.Component c, Class<T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c)))
            return type.cast(c);
        if (c instanceof java.awt.Container)
            for (java.awt.Component k : ((java.awt.Container) c).getComponents()) {
                T found = find(k, type, test);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The shown frame of that title, once it is there. */
    public static java.awt.Frame frame(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (java.awt.Frame f : java.awt.Frame.getFrames())
                if (title.equals(f.getTitle()) && f.isShowing())
                    return f;
            Thread.sleep(50);
        }
        return null;
    }

    /** A TAgent over the fake agent. */
    public static TAgent agent(String user, boolean master, int port) {
        return new TAgent(new TLAgentFake(user, master, "", port));
    }
}
