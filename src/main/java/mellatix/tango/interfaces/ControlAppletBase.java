package mellatix.tango.interfaces;

import java.applet.Applet;

import netscape.javascript.JSObject;

import mellatix.tango.consts.Const;
import mellatix.tango.main.LocalBase;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.ControlApplication;

/**
 * Deze klasse moet extend worden door elke applet,
 * welke aparte besturing van andere applets wilt.
 */
public abstract class ControlAppletBase extends Applet {

    /**
     * Stays null until register() finds the plugin; every forwarding method checks it and then
     * does nothing or returns null or false.
     */
    private ControlApplication ca;
    
    /**
     * Deze methode registreert deze applet bij de plugin. Deze methode
     * moet worden aangeroepen in alle initialisaties.
     * <p>
     * Als de plugin niet gevonden wordt, wordt deze applet destroyed
     * en Const.OK gereturnd; anders de status van de registratie.
     */
    public int register() {
	LocalBase plugin = getPlugin();
	if (plugin == null) {
	    System.out.println("ControlAppletBase: register failed, terminating applet");
	    // ca stays null here, so all later calls on this applet are no-ops.
	    destroy();
	    // The same Const.OK is returned even though registration failed.
	    return Const.OK;
	}
	else {    
	    ca = plugin.reg.registerCA(this);
	    System.out.println("ControlAppletBase: CA registered, terminating applet");
	    return ca.getStatus();
	}
    }

    /**
     * Deze methode wordt aangeroepen als er iets ontvangen wordt
     *  van de server.
     *
     * @param m het bericht
     */
    public abstract void receiveServer(Message m);

    /**
     * Deze methode wordt aangeroepen als er iets ontvangen wordt
     *  van een applet op de client.
     *  De meegegeven AppletID is de ID van de applet, welke het
     *  bericht heeft gestuurd.
     *
     * @param appID het ID van de applet
     * @param m het bericht
     */
    public abstract  void receiveApp(int appID, Message m);

    /**
     * Deze methode wordt aangeroepen als er een applet toegevoegd wordt.
     *
     * @param AID de Applet ID
     * @param SID de Space ID
     * @param AT de Applet Type
     */
    public abstract void addApplication(int AID, int SID, int AT);

    /**
     * Deze methode moet de pad naam returnen van de applet, welke
     * met behulp van de parameter AppletType bepaald kan worden.
     *
     * @param AT de Applet Type
     */
    public abstract String getApplicationPath(int AT);

    /**
     * Deze methode wordt aangeroepen als er een applet
     * verwijderd wordt.
     *
     * @param AID de Applet ID
     */
    public abstract void removeApplication(int AID);

    /**
     * Deze methode wordt aangeroepen bij een error, welke verklaart wordt
     * met de meegegeven code.
     *
     * @param code de error code
     */
    public abstract void error(int code);

    /**
     * Deze klasse moet een bericht sturen naar de server.
     *
     * @param m het te sturen bericht
     */
    public void sendServer(Message m) {
	if (ca != null) {
	    ca.sendCABToCS(m);
	}
    }

    /**
     * Deze klasse moet een bericht sturen naar een applet.
     *
     * @param appID de ID van de applet
     * @param m het te sturen bericht
     */
    public void sendApp(int appID, Message m) {
	if (ca != null) {
	    ca.sendCABToApp(appID, m);
	}
    }

    
    /**
     * Deze methode beëindigd een applet.
     *
     * @param AID de appletID van de te beëindigen applet
     */
    public void finish(int AID) {
	if (ca != null) {
	    ca.finish(AID);
	}
    }

    /**
     * Deze methode laat de applet-bestuurder uitloggen van de server.
     *
     */
    public void logout() {
	if (ca != null) {
	    ca.logout();
	}
    }

    /**
     * Deze methode returnt de server, of null als er niet geregistreerd is.
     *
     * @return String
     */
    public String getServer() {
	if (ca == null) {
	    return null;
	}
	// The host as ca reports it; null only when unregistered.
	return ca.getServerHost();
    }
    
    /**
     * Deze methode returnt of een bepaalde AppletID bestaat.
     *
     * @param ID
     */
    public boolean appExists(int ID) {
	if (ca != null) {
	    return ca.appExists(ID);
	}
	else {
	    // Unregistered, every ID reports as absent.
	    return false;
	}
    }
    
    /**
     * Deze methode laad de opgegeven applet.
     *
     * @param s het applet pad
     * @param x
     * @param y
     * @param i
     * @param f
     * @param n
     */
    public void startApplet(String s, int x, int y, int i, String f, String n) {
	if (ca != null) {
	    ca.startApplet(s, x, y, i, f, n);
	}
    }



    /**
     * Deze variant doet niets.
     */
    public void startApplet(String s, int x, int y, int i, String f) {
    }

    /**
     * Deze methode start een applicatie; het pad wordt bepaald met
     * getApplicationPath(y).
     *
     * @param i
     * @param x
     * @param y de Applet Type
     */
    public void startApplication(int i, int x, int y) {
	if (ca != null) {
	    // getApplicationPath() is called only once registered, and the applet type y selects the
	    // path.
	    String n = getApplicationPath(y);
	    // The path goes first, followed by i, x and y in that order.
	    ca.startApplication(n, i, x, y);
	}
    }


    /**
     * Deze methode wordt gebruikt om de applicatie te laten focusen.
     *
     * @param AID
     */
    public void setFocus(int AID) {
	if (ca != null) {
	    ca.setFocus(AID);
	}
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

	window = JSObject.getWindow(this);
	if (window == null) {
	    System.out.println("ControlAppletBase: unable to get reference to window");
	    return null;
	}

	// STAP 2: verkrijg de parent
	parent = (JSObject)window.getMember("parent");
	if (parent == null) {
	    System.out.println("ControlAppletBase: unable to get reference to parent");
	    return null;
	}

	// STAP 3: verkrijg de document
	frame = (JSObject)parent.getMember("navbar");
	if (frame == null) {
	    System.out.println("ControlAppletBase: unable to get reference to frame");
	    return null;
	}

	document = (JSObject)frame.getMember("document");
	if (document == null) {
	    System.out.println("ControlAppletBase: unable to get reference to document");
	    return null;
	}
	else {
	    // local must be a LocalBase, or the cast throws.
	    plugin = (LocalBase)document.getMember("local");
	}
	
	return plugin;
    }

}
