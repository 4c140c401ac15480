/*
 * Stand-in for the host browser (a 1990s browser with its Java plug-in interface and
 * LiveConnect). It is the host's part only: it reads an HTML page from a file, makes a window
 * (a Frame) for it, honours one level of <frameset rows>/<frame name src>, creates each
 * <applet code width height name> with its <param>s, and for <embed name code> creates the
 * plug-in object of the Java class the page names and calls its init(). Page scripts are not
 * run: a call of a script function is printed and answers null (the window's own open opens).
 *
 *   java --limit-modules java.se -cp target/classes browser.Browser page.html
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

public class Browser {

    /** The named top-level windows, for open(url, name). */
    private static Hashtable windows = new Hashtable();

    private static final Pattern TAG = Pattern.compile("<(/?\\w+)([^>]*)>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
    private static final Pattern OPEN = Pattern.compile("open\\(\\s*\"([^\"]*)\"\\s*,\\s*\"([^\"]*)\"(?:\\s*,\\s*\"([^\"]*)\")?");

    public static void main(String[] page) throws Exception {
        open(new File(page[0]).toURI().toURL(), "", null, null);
    }

    /**
     * Opens a page in the top-level window of that name (a new one unless it exists).
     * An empty url answers the existing window unchanged.
     */
    public static Window open(URL url, String name, String features, Window opener) {
        return open(url, name, features, opener, false);
    }

    /**
     * As open, but with later the page loads on a thread of its own, as a script's open()
     * returns before the page is there.
     */
    static Window open(final URL url, String name, final String features, Window opener, boolean later) {
        Window w;
        synchronized (windows) {
            w = name.length() > 0 ? (Window)windows.get(name) : null;
            if (url == null && w != null)
                return w;
            if (w == null) {
                w = new Window(name, null, opener);
                if (name.length() > 0)
                    windows.put(name, w);
            }
        }
        if (url != null && w.document != null)
            w.unload();
        final Window window = w;
        Runnable show = new Runnable() {
            public void run() {
                window.frame.setTitle(url == null ? "" : url.toString());
                if (url != null)
                    window.load(url);
                int width = feature(features, "width"), height = feature(features, "height");
                if (width > 0 && height > 0)
                    window.frame.setSize(width, height);
                else
                    window.frame.pack();
                window.frame.setVisible(true);
            }
        };
        if (later)
            new Thread(show).start();
        else
            show.run();
        return w;
    }

    private static int feature(String features, String key) {
        if (features == null)
            return 0;
        Matcher m = Pattern.compile(key + "=(\\d+)").matcher(features);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static Hashtable attributes(String s) {
        Hashtable a = new Hashtable();
        Matcher m = ATTR.matcher(s);
        while (m.find()) {
            String v = m.group(2);
            if (v.startsWith("\"") || v.startsWith("'"))
                v = v.substring(1, v.length() - 1);
            a.put(m.group(1).toLowerCase(), v);
        }
        return a;
    }

    private static int size(Hashtable a, String key) {
        try {
            return Integer.parseInt((String)a.get(key));
        }
        catch (Exception e) {
            return 100;
        }
    }

    /** A window or frame, as page scripts and LiveConnect see it. */
    public static class Window extends JSObject implements AppletContext {
        String name;
        Window parent;
        Window opener;
        Frame frame;
        Container view;
        Document document;
        Hashtable frames = new Hashtable();

        Window(String name, Window parent, Window opener) {
            this.name = name;
            this.parent = parent;
            this.opener = opener;
            if (parent == null) {
                frame = new Frame();
                // displayable before its applets start, as a browser's page is
                frame.addNotify();
                frame.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        close();
                    }
                });
                view = frame;
            }
            else
                view = new Panel(new GridLayout(1, 1));
        }

        Window top() {
            return parent == null ? this : parent.top();
        }

        /** Reads the page and builds its frames, applets and embeds. */
        void load(URL url) {
            document = new Document(url);
            String html;
            try {
                InputStream in = url.openStream();
                html = new String(in.readAllBytes(), "ISO-8859-1");
                in.close();
            }
            catch (Exception e) {
                System.out.println("Browser: cannot read " + url + ": " + e);
                return;
            }
            Panel body = new Panel();
            view.add(body);
            Matcher m = TAG.matcher(html);
            Hashtable applet = null;
            Hashtable params = null;
            String[] sizes = null;
            while (m.find()) {
                String tag = m.group(1).toLowerCase();
                Hashtable a = attributes(m.group(2));
                if (tag.equals("frameset")) {
                    sizes = ((String)a.get("rows")).split(",");
                    body.setLayout(new GridBagLayout());
                }
                else if (tag.equals("frame")) {
                    Window f = new Window((String)a.get("name"), this, null);
                    if (f.name != null)
                        frames.put(f.name, f);
                    // each frame takes its share of the room that the frames' own sizes leave
                    GridBagConstraints c = new GridBagConstraints();
                    int i = body.getComponentCount();
                    c.gridy = i;
                    c.fill = GridBagConstraints.BOTH;
                    double share = 1;
                    try {
                        share = Double.parseDouble(sizes[i].trim().replace("%", ""));
                    }
                    catch (Exception e) {
                    }
                    c.weightx = 1;
                    c.weighty = share;
                    body.add(f.view, c);
                    f.load(resolve(url, (String)a.get("src")));
                }
                else if (tag.equals("applet")) {
                    applet = a;
                    params = new Hashtable();
                }
                else if (tag.equals("param") && params != null)
                    params.put(((String)a.get("name")).toLowerCase(), a.get("value"));
                else if (tag.equals("/applet") && applet != null) {
                    startApplet(body, applet, params);
                    applet = null;
                    params = null;
                }
                else if (tag.equals("embed"))
                    startEmbed(a);
            }
        }

        private void startApplet(Container body, Hashtable a, Hashtable params) {
            String code = (String)a.get("code");
            if (code.endsWith(".class"))
                code = code.substring(0, code.length() - 6);
            try {
                Applet applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
                applet.setStub(new Stub(this, applet, resolve(document.base, "./"), params));
                JSObject.setWindow(applet, this);
                Dimension d = new Dimension(size(a, "width"), size(a, "height"));
                applet.setPreferredSize(d);
                applet.setSize(d);
                // shown once its init has returned, as a browser's applet viewer does
                applet.setVisible(false);
                body.add(applet);
                if (a.get("name") != null)
                    document.members.put(a.get("name"), applet);
                document.applets.addElement(applet);
                applet.init();
                applet.setVisible(true);
                applet.start();
                applet.validate();
            }
            catch (Throwable e) {
                System.out.println("Browser: applet " + code + " failed: " + e);
                e.printStackTrace();
            }
        }

        private void startEmbed(Hashtable a) {
            try {
                Object plugin = Class.forName((String)a.get("code")).getDeclaredConstructor().newInstance();
                document.members.put(a.get("name"), plugin);
                document.plugins.addElement(plugin);
                plugin.getClass().getMethod("init").invoke(plugin);
            }
            catch (Throwable e) {
                System.out.println("Browser: plug-in " + a.get("code") + " failed: " + e);
                e.printStackTrace();
            }
        }

        /** Stops and destroys the applets and plug-ins of this window and its frames. */
        void unload() {
            Enumeration f = frames.elements();
            while (f.hasMoreElements())
                ((Window)f.nextElement()).unload();
            frames.clear();
            if (document != null) {
                for (int i = 0; i < document.applets.size(); i++) {
                    Applet applet = (Applet)document.applets.elementAt(i);
                    applet.stop();
                    applet.destroy();
                    JSObject.setWindow(applet, null);
                }
                for (int i = 0; i < document.plugins.size(); i++) {
                    Object plugin = document.plugins.elementAt(i);
                    try {
                        plugin.getClass().getMethod("destroy").invoke(plugin);
                    }
                    catch (Exception e) {
                        System.out.println("Browser: " + e);
                    }
                }
                document = null;
            }
            view.removeAll();
        }

        void close() {
            Window top = top();
            synchronized (windows) {
                if (top.name.length() > 0 && windows.get(top.name) == top)
                    windows.remove(top.name);
            }
            top.unload();
            top.frame.dispose();
        }

        public Object call(String methodName, Object... args) {
            // open is the window's own method, as eval's open(...)
            if (methodName.equals("open"))
                return open((String)args[0], (String)args[1], (String)args[2]);
            StringBuffer s = new StringBuffer("Browser: script call " + methodName + "(");
            for (int i = 0; args != null && i < args.length; i++)
                s.append(i > 0 ? ", " : "").append(args[i]);
            System.out.println(s + ")");
            return null;
        }

        /** The window's open(url, name, features); an empty url answers the named window. */
        private Window open(String url, String name, String features) {
            return Browser.open(url.length() == 0 ? null : resolve(document.base, url), name, features, this, true);
        }

        public Object eval(String s) {
            Matcher m = OPEN.matcher(s);
            if (m.find())
                return open(m.group(1), m.group(2), m.group(3));
            if (s.startsWith("close("))
                close();
            else if (s.startsWith("focus(")) {
                top().frame.toFront();
                top().frame.requestFocus();
            }
            else
                System.out.println("Browser: script not run: " + s);
            return null;
        }

        /**
         * Only top, parent, opener, name, document and frame names are answered here; any other
         * member gives null, where a browser's window object has many more properties.
         */
        public Object getMember(String member) {
            if (member.equals("top"))
                return top();
            if (member.equals("parent"))
                return parent == null ? this : parent;
            if (member.equals("opener"))
                return top().opener;
            if (member.equals("name"))
                return name;
            if (member.equals("document"))
                return document;
            return frames.get(member);
        }

        // AppletContext of the applets in this window

        public AudioClip getAudioClip(URL url) {
            return Applet.newAudioClip(url);
        }

        public Image getImage(URL url) {
            return Toolkit.getDefaultToolkit().getImage(url);
        }

        public Applet getApplet(String name) {
            Object o = document == null ? null : document.members.get(name);
            return o instanceof Applet ? (Applet)o : null;
        }

        public Enumeration getApplets() {
            return (document == null ? new Vector() : document.applets).elements();
        }

        public void showDocument(URL url) {
            showDocument(url, name);
        }

        /** Opens the page in the top-level window of that name. */
        public void showDocument(URL url, String target) {
            Browser.open(url, target, null, this);
        }

        /**
         * Status text is printed to standard output instead of being shown in the window's status
         * line, as a browser does.
         */
        public void showStatus(String status) {
            System.out.println("Browser: status: " + status);
        }

        /**
         * Streams are not kept in this stub: setStream ignores its key and stream, getStream
         * always answers null and getStreamKeys is always empty, whereas an AppletContext keeps
         * each stream under its key for the page's applets.
         */
        public void setStream(String key, InputStream stream) {
        }

        public InputStream getStream(String key) {
            return null;
        }

        public Iterator getStreamKeys() {
            return new Vector().iterator();
        }
    }

    /** A window's document: it answers the names of its embeds and applets. */
    public static class Document extends JSObject {
        URL base;
        Hashtable members = new Hashtable();
        Vector applets = new Vector();
        Vector plugins = new Vector();

        Document(URL url) {
            base = url;
        }

        public Object call(String methodName, Object... args) {
            System.out.println("Browser: document call " + methodName);
            return null;
        }

        public Object eval(String s) {
            System.out.println("Browser: script not run: " + s);
            return null;
        }

        public Object getMember(String name) {
            return members.get(name);
        }
    }

    static URL resolve(URL base, String spec) {
        try {
            return new URL(base, spec);
        }
        catch (Exception e) {
            throw new IllegalArgumentException(spec);
        }
    }

    static class Stub implements AppletStub {
        Window window;
        Applet applet;
        URL codebase;
        Hashtable params;

        Stub(Window window, Applet applet, URL codebase, Hashtable params) {
            this.window = window;
            this.applet = applet;
            this.codebase = codebase;
            this.params = params;
        }

        /**
         * Active from the page's load until unload clears the document, so already during init and
         * still during stop and destroy, whereas an applet is normally active only from just
         * before start until just before stop.
         */
        public boolean isActive() {
            return window.document != null;
        }

        public URL getDocumentBase() {
            return window.document.base;
        }

        public URL getCodeBase() {
            return codebase;
        }

        public String getParameter(String name) {
            return (String)params.get(name.toLowerCase());
        }

        public AppletContext getAppletContext() {
            return window;
        }

        public void appletResize(int width, int height) {
            applet.setSize(width, height);
        }
    }
}
