package mellatix.tango.interfaces;

import java.applet.Applet;

import netscape.javascript.JSObject;

import mellatix.tango.main.LocalBase;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppRequestEventMessage;
import mellatix.tango.structures.AppletHandle;

/**
 * deze klasse moet extend worden door alle applets, welke geladen worden
 * door het Plugin.
 */
public abstract class AppletBase extends Applet implements AppletBaseInterf {

    private AppletHandle h;
    private boolean finished;
    private boolean inwindow;
    private int AID;
    
    /**
     * Deze methode registreert de applet bij de plugin. Deze methode
     * moet worden aangeroepen in alle initialisaties.
     */
    public void register() {
	byte[] content = new byte[1];
	content[0]=1;
	AppEventMessage m = new CAppRequestEventMessage(content);
	JSObject window = null;
	int SID;
	int AT;
	// A one-pass switch: break leaves it after the parse, and any exception returns before the
	// plugin is contacted.
	switch(0)
        {
        default:
	    try
	    {
		window = getJSWindow();
	        window = (JSObject)window.getMember("top");
		String tmpname = (String)window.getMember("name");
				System.out.println("AppletBase: window : "+tmpname);
		// The name holds three underscore-separated integers after its first three characters;
		// abc7_2_5 gives AID 7, SID 2, AT 5.
		int dashindex1 = tmpname.indexOf('_');
		int dashindex2 = tmpname.indexOf('_',dashindex1+1);
		AID = (Integer.parseInt(tmpname.substring(3,dashindex1)));
		SID = (Integer.parseInt(tmpname.substring(dashindex1+1,dashindex2)));
		AT = (Integer.parseInt(tmpname.substring(dashindex2+1)));
		System.out.println("AppletBase: AID "+AID+" SID "+SID+ " AT "+AT);
	break;
	    }
	    catch (Exception e)
	    {
		System.out.println("AID not found");
		e.printStackTrace();
		// Returns without registering; h keeps its earlier value, so on a first call send() does
		// nothing.
		return;	
	    }
	}
	
	finished = false;
	// getPlugin() also sets inwindow, so inWindow() is meaningful only after register() reaches
	// this call.
	LocalBase plugin = getPlugin();
	
	if (plugin == null) {
	    System.out.println("AppletBase: register failed, switching to standalone mode");
	    h = null;
	    return;
	}
	else {
	    // The request is sent only after h is set, since send() drops messages while h is null.
	    h = plugin.reg.registerApplet(this, AID, SID, AT);
	    send(m); 
	}                                                                                
    }
     
	
    /**
     * Deze methode verstuurd een bericht naar alle anderen.
     *
     * @param m het bericht
     */
    public void send(AppEventMessage m) {
	// Without a plugin, or before register(), messages are silently dropped.
	if (h != null) {
	    h.sendAppToOther(m);
	}
    }
     
    /**
     * Deze methode verstuurd een bericht naar de applets in de lijst.
     * Dit kan een room of een groep zijn.
     *
     * @param bs de applets room id-s of userid's
     * @param m het bericht
     */
    public void send(int[] bs, AppEventMessage m) {
	if (h != null) {
	    h.sendAppToOther(bs, m);
	}
    }

    /**
     * Deze methode wordt aangeroepen als er iets ontvangen wordt
     *  van andere.
     *
     * @param m het bericht
     */
    public abstract void receive(AppEventMessage m);
    
    /**
     * Deze methode returnt een referentie naar de window.
     *
     * @return JSObject
     */
    public JSObject getJSWindow() {
	JSObject window = JSObject.getWindow(this);
	if (window == null) {
	    System.out.println("AppletBase: unable to get reference to window");
	    window = null;
	    return null;
	}
	else return window;
    }
    
    /**
     * Deze methode returnt true als deze applet in een window zit.
     *
     * @return boolean true als het waar is
     */
    public boolean inWindow() {
	return inwindow;
    }
    
    /**
     * getPlugin, find the client plugin
     *
     * @return LocalBase, the plugin that took all this
     */
    private LocalBase getPlugin() {
	JSObject window = null, parent = null;
	JSObject frame = null, document = null;
	LocalBase plugin = null;

	// STAP 1: verkrijg de window

	window = getJSWindow();
	if (window == null) {
	    System.out.println("AppletBase: unable to get reference to window");
		return null;
	}

	// STAP 2: verkrijg de frame
	parent = (JSObject)window.getMember("top");
	if (parent == null) {
	    System.out.println("AppletBase: unable to get reference to parent");
	    return null;
	}

	// STAP 3: verkrijg de document
	Object o = parent.getMember("navbar");
	// With no navbar frame in top, the applet is taken to be in a separate window, and the plugin
	// is sought through the opener.
	if (!(o instanceof JSObject)) {
	    // window modus
	    inwindow = true;
	    System.out.println(
		    "AppletBase: frame not detected, switching to window mode");
	    window = (JSObject)parent.getMember("opener");
	    if (window == null) {
		System.out.println("AppletBase: unable to get reference to opener");
		return null;
	    }
	    frame = (JSObject)window.getMember("navbar");
	    if (frame == null) {
		System.out.println("AppletBase: unable to get reference to frame");
		return null;
	    }
	    document = (JSObject)frame.getMember("document");
	    if (document == null) {
		System.out.println(
			"AppletBase: unable to get reference to document");
		return null;
	    }
	    
	    // A local member of another type throws ClassCastException, which register() does not
	    // catch.
	    plugin = (LocalBase)document.getMember("local");
	}
	else {
	    inwindow = false;
	    document = (JSObject)((JSObject)o).getMember("document");
	    if (document == null) {
		System.out.println("AppletBase: unable to get reference to document");
		return null;
	    }
	    
	    plugin = (LocalBase)document.getMember("local");
	}
	
	return plugin; 
	
    }

    public void destroy() {
	System.out.println("AppletBase: destroy called");
	if (h != null) {
	    // Cleared after removal, so later sends do nothing and a second destroy() does not remove
	    // again.
	    h.remove();
	    h = null;
	}
	super.destroy();
    }

}
