package mellatix.tango;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.AppletBase;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.consts.Const;

/**
 * The agent of an applet that the control applet opened. It registers with the plug-in
 * through AppletBase.register(), as the applet's window name gives (win<AID>_<SID>_<AT>).
 */
public class TLAgentApplet extends TLAgent {

    private Registration reg;

    /**
     * The AppletBase that registers for the applet: its window is the applet's window.
     */
    private class Registration extends AppletBase {
	Applet applet;
	boolean registered;

	Registration(Applet applet) {
	    this.applet = applet;
	}

	public JSObject getJSWindow() {
	    return JSObject.getWindow(applet);
	}

	// register() sends its request only once the plug-in has taken the applet
	public void send(AppEventMessage m) {
	    registered = true;
	    super.send(m);
	}

	public void receive(AppEventMessage m) {
	    TLAgentApplet.this.receive(m);
	}
    }

    public TLAgentApplet(Applet applet) throws TangoException {
	reg = new Registration(applet);
	reg.register();
	if (!reg.registered)
	    throw new TangoException("TLAgentApplet: no plug-in for this applet");
	Component c = applet;
	while (c != null && !(c instanceof Window))
	    c = c.getParent();
	if (c != null)
	    ((Window)c).addWindowFocusListener(new WindowFocusListener() {
		    public void windowGainedFocus(WindowEvent e) {
			focus(true);
		    }
		    public void windowLostFocus(WindowEvent e) {
			focus(false);
		    }
		});
	waitForAnswers();
    }

    protected void send(byte[] data) {
	reg.send(new AppEventMessage(Const.DATA, data));
    }

    public void exit() {
	reg.destroy();
    }
}
