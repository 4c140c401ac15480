/*
 * Stand-in for the browser's Java plug-in interface (netscape.plugin.Plugin).
 * The stand-in browser (browser.Browser) creates the class an <embed> names and calls init().
 */
package netscape.plugin;

public class Plugin {

    public Plugin() {
    }

    public void init() {
    }

    public void destroy() {
    }
}
