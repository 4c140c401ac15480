import java.applet.Applet;
import java.io.File;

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
     * The applet, shown in a frame with a page's window whose script answers appletReadyJS(applet)
     * as a page script does: it hands the applet a TAgent over the fake agent through
     * initTangoJS(agent, channel, master ? 0 : 1). Then its init runs.
     */
    public static <T extends Applet> T joined(T applet, String user, boolean master, int port, int channel) {
        final TAgent agent = new TAgent(new TLAgentFake(user, master, "", port));
        java.awt.Frame f = new java.awt.Frame();
        f.add(applet);
        f.addNotify();
        JSObject.setWindow(applet, new JSObject() {
            public Object call(String fn, Object... args) {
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
        });
        applet.init();
        return applet;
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
}
