package mellatix.tango.interfaces;

import netscape.javascript.JSObject;

import mellatix.tango.messages.AppEventMessage;

/**
 * deze klasse moet extend worden door alle applets, welke geladen worden
 * door het Plugin.
 */
public interface AppletBaseInterf {

    /**
     * Deze methode returnt een referentie naar de window.
     *
     * @return JSObject
     */
    public JSObject getJSWindow();
    
    /**
     * Deze methode wordt aangeroepen als er iets ontvangen wordt
     *  van andere.
     *
     * @param m het bericht
     */
    public void receive(AppEventMessage m);
    
    /**
     * Deze methode returnt true als deze applet in een window zit.
     *
     * @return boolean true als het waar is
     */
    public boolean inWindow();
    
}
