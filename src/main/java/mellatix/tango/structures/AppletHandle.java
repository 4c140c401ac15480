package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.AppletBaseInterf;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.consts.Const;

/**
 * closeMode is 39 while operating, 37 after finish and 38 after remove. finish acts only from 39;
 * remove acts once, also after finish.
 */
public class AppletHandle implements Handle, Runnable {

    private AppletBaseInterf app;
    private int AID;
    private LocalApplications lapps;
    private MessageQueue q;
    private boolean exit;
    private Thread th;
    private int closeMode;

    public AppletHandle(AppletBaseInterf a, int aid, LocalApplications la) {
	app = a;
	AID=aid;
	lapps=la;
	// messages are queued and delivered to the applet by a separate thread
	q=new MessageQueue();
	// the servicing the queue thread
	th=new Thread(this);
	exit=false;
	closeMode = Const.NONE; // (normal operation)
	th.start();
    }


    public void sendLAToApp(Message m) {
	q.putMessage(m);
    }

    // closes the applet's window, only once

    public synchronized void finish(){
	// finish only closes the window; the delivery thread keeps running until remove is called.
	if( closeMode == Const.NONE ){
	    closeMode = Const.CACLOSED;
	    caTermination();
	}
    }

    public synchronized void setFocus(){
	JSObject top = (JSObject)(((app.getJSWindow()).getMember("top")));
	if (top == null) {
	    System.out.println("AppletHandle: unable to get reference to parent");
	    return;
	}
	String focus = "focus();";
	top.eval(focus);
    }

    public void sendAppToOther(AppEventMessage m) {
	lapps.sendAppToOther(AID, m);
    }

    public void sendAppToOther(int[] tab, AppEventMessage m) {
	lapps.sendAppToOther(AID, tab, m);
    }

    public synchronized void remove() {
	if( closeMode != Const.WINDOWCLOSED ){
	    closeMode = Const.WINDOWCLOSED;
	    lapps.terminated(AID);
	    // exit is set before unblock, so the delivery loop sees it when it next returns from
	    // getMessage and stops.
	    exit=true;
	    q.unblock();
	}
    }


    public void run() {
	while(!exit) {
	    Message m=q.getMessage();
	    // when closing handle/applet multiple threads may try accessing
	    // applet at the same time, only one of them is allowed the
	    // access, the rest must be blocked to avoid recursive attepmts
	    // in finelizing applet

	    synchronized(this) {
		// exit is checked again under the lock because remove may have run while this thread
		// waited on the queue. A message taken at that point is dropped.
		if(!exit) {
		    AppEventMessage appm=(AppEventMessage)m;

		    app.receive(appm);
		}
	    }
	}
	// shutdown runs on the delivery thread once the loop ends. After it q is null, so sendLAToApp
	// must not be called again.
	shutdown();
    }

    private void shutdown(){
	q.clear();
	q = null;
	app=null;
	lapps=null;
	th=null;
   }

    private void windowTermination(){
    }

    // shut down window containing the applet

    private void caTermination(){

	JSObject window = app.getJSWindow();
	if(window == null) {
		System.out.println("AppletHandle: unable to get reference to window");
		return;
	}

	JSObject top = (JSObject)(window.getMember("top"));
	if (top == null) {
	    System.out.println("AppletHandle: unable to get reference to parent");
	    return;
	}

	// closing window only when the applet is in its own window

	if(app.inWindow()){

	    String finish = "close();";
	    top.eval(finish);
	}
    }

}
