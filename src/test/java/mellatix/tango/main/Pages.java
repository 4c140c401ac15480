package mellatix.tango.main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

/** Writes test pages to a temporary folder and sets the daemon's settings. */
public class Pages {

    public static File dir() throws IOException {
        return Files.createTempDirectory("pages").toFile();
    }

    public static File write(File dir, String name, String html) throws IOException {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(html);
        w.close();
        return f;
    }

    /** A desk: the plug-in in frame navbar, the control applet of that class in frame control. */
    public static File desk(File dir, String controlClass, String params) throws IOException {
        write(dir, "nav.html", "<html><embed name=\"local\" code=\"mellatix.tango.main.LocalBase\"></html>");
        write(dir, "control.html", "<html><applet code=\"" + controlClass + "\" name=\"control\" width=400 height=300>"
            + params + "</applet></html>");
        return write(dir, "desk.html", "<html><frameset rows=\"10%,90%\"><frame name=\"navbar\" src=\"nav.html\">"
            + "<frame name=\"control\" src=\"control.html\"></frameset></html>");
    }

    static int opened;

    /**
     * The applet of that name on a page opened alone in a window of its own. The page loads on
     * a thread of its own, as an applet's init may wait for what the test does next.
     */
    public static Object open(File page, String applet) throws Exception {
        final String name = "page" + opened++;
        final java.net.URL url = page.toURI().toURL();
        new Thread(() -> browser.Browser.open(url, name, null, null)).start();
        Thread.sleep(100);
        return applet((netscape.javascript.JSObject) browser.Browser.open(null, name, null, null), name, applet);
    }

    /** Waits, up to ten seconds, until the condition holds; answers whether it does. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return await(condition, 10);
    }

    /** Waits, up to that many seconds, until the condition holds; answers whether it does. */
    public static boolean await(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        return condition.getAsBoolean();
    }

    /** The applet of that name in the top-level window of that name, once it is there. */
    public static Object applet(netscape.javascript.JSObject top, String window, String name) throws InterruptedException {
        netscape.javascript.JSObject w = (netscape.javascript.JSObject) top.eval("open(\"\",\"" + window + "\")");
        for (int i = 0; i < 200; i++) {
            netscape.javascript.JSObject d = (netscape.javascript.JSObject) w.getMember("document");
            if (d != null && d.getMember(name) != null)
                return d.getMember(name);
            Thread.sleep(50);
        }
        return null;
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

    /** The applet or plug-in of that name in a window's document. */
    public static Object document(netscape.javascript.JSObject window, String name) {
        return ((netscape.javascript.JSObject) window.getMember("document")).getMember(name);
    }

    /** The value of an object's field of that name, declared in its class or a superclass. */
    public static Object field(Object o, String name) {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        throw new IllegalArgumentException(name);
    }

    public static void settings(String host, int serverPort) throws IOException {
        System.setProperty("tango.server.host", host);
        System.setProperty("tango.server.port", String.valueOf(serverPort));
        ServerSocket s = new ServerSocket(0);
        System.setProperty("tango.local.port", String.valueOf(s.getLocalPort()));
        s.close();
    }
}
