/*
 * Stand-in for the browser's LiveConnect interface (netscape.javascript.JSObject).
 * The JDK's own class has no getWindow; this one replaces it (every build and run uses
 * --limit-modules java.se). The stand-in browser (browser.Browser) registers the window
 * of each applet it creates, and getWindow answers it.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Hashtable;

public abstract class JSObject {

    private static Hashtable windows = new Hashtable();

    protected JSObject() {
    }

    public abstract Object call(String methodName, Object... args);

    public abstract Object eval(String s);

    public abstract Object getMember(String name);

    /**
     * The window the browser put the applet in, or null when no browser hosts it.
     */
    public static JSObject getWindow(Applet applet) {
        return (JSObject)windows.get(applet);
    }

    /**
     * Called by the browser when it puts an applet in a window.
     */
    public static void setWindow(Applet applet, JSObject window) {
        if (window == null)
            windows.remove(applet);
        else
            windows.put(applet, window);
    }
}
