/*
 * Registers a bean with the client plugin, which is found by walking the browser's JavaScript
 * window tree. registerBean parses three integer IDs from the top window's name. It gets the
 * LocalBase from getPlugin and passes the bean, the top window and the IDs to the plugin's
 * registry. Every failure yields null.
 */
package mellatix.tango.beans;

import java.applet.Applet;

import netscape.javascript.JSObject;

import mellatix.tango.main.LocalBase;
import mellatix.tango.structures.BeanHandle;

public class BeanRegister
{ 

    public BeanRegister(TangoBean bean)
    {
    }

    /**
     * Synchronized, so registrations on one instance run one at a time. Returns the registry's
     * handle, or null if the plugin is missing or any step throws.
     */
    public synchronized BeanHandle registerBean(Applet applet, TangoBean tc)
    {
	// get the local plugin from the top window/frame
	try
	{
	    JSObject window = JSObject.getWindow(applet);
	    JSObject top = (JSObject)window.getMember("top");	
	    
	    // parseInt. Get window name, so we know the groupID and the AppID
	    String parentName = (String)top.getMember("name");
	    // The name needs a three-character prefix and two underscores after it: for "abc7_3_42"
	    // the underscores sit at 4 and 6, giving groupID 7, appID 3 and userID 42. With no
	    // underscore, indexOf returns -1, substring throws and the catch returns null.
	    int dashindex1 = parentName.indexOf('_');
	    int dashindex2 = parentName.indexOf('_',dashindex1+1);
	    int groupID = Integer.parseInt(parentName.substring(3,dashindex1));
	    int appID = Integer.parseInt(parentName.substring(dashindex1+1,dashindex2));
	    int userID = Integer.parseInt(parentName.substring(dashindex2+1));

	    LocalBase plugin = getPlugin(applet);
	    
	    if (plugin == null) {
		System.out.println("BeanRegister: register failed, terminating applet");
		return null;
	    }
	    else{
		BeanHandle h = plugin.reg.registerBean(tc, top, groupID, appID, userID);
		
		return h;
	    }   


	}
	catch (Exception e)
	{
	    System.out.println("AID not found");
	    e.printStackTrace();
	    return null;	
	}	
    }

    /** getPlugin, find the client plugin
     *
     * @return LocalBase, the plugin that took all this
     */
    private LocalBase getPlugin(Applet applet) {
	JSObject parent = null;
	JSObject window = null, frame = null, document = null;
	LocalBase plugin = null;
	boolean i = false;//window mode

	// STAP 1: verkrijg de window

	window = JSObject.getWindow(applet);
	if (window == null) {
	    System.out.println("BeanRegister: unable to get reference to window");
	    return null;
	}

	// STAP 2: verkrijg de frame
	parent = (JSObject)window.getMember("top");
	if (parent == null) {
	    System.out.println("BeanRegister: unable to get reference to parent");
	    return null;
	}

	// STAP 3: verkrijg de document
	Object o = parent.getMember("navbar");
	// A JSObject at top.navbar means the plugin sits in that frame's document. Otherwise the
	// applet runs in its own window, and the navbar frame is looked up through top.opener instead.
	if (!(o instanceof JSObject)) {
	    // window modus
	    i = true;
	    System.out.println("BeanRegister: frame not detected, switching to window mode");
	    window = (JSObject)parent.getMember("opener");
	    if (window == null) {
		System.out.println("BeanRegister: unable to get reference to opener");
		return null;
	    }
	    frame = (JSObject)window.getMember("navbar");
	    if (frame == null) {
		System.out.println("BeanRegister: unable to get reference to frame");
		return null;
	    }
	    document = (JSObject)frame.getMember("document");
	    if (document == null) {
		System.out.println("BeanRegister: unable to get reference to document");
		return null;
	    }
	    
	    // The "local" member is cast to LocalBase. Any other type throws ClassCastException, which
	    // registerBean's catch turns into null.
	    plugin = (LocalBase)document.getMember("local");
	}
	else {
	    document = (JSObject)((JSObject)o).getMember("document");
	    if (document == null) {
		System.out.println("BeanRegister: unable to get reference to document");
		return null;
	    }
	    
	    plugin = (LocalBase)document.getMember("local");
	}

	return plugin;
	
    }




}
