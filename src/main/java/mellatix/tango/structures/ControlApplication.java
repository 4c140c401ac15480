/*
 * Coordinates the local side by linking the LocalBase, CentralServer, LocalApplications, Registrar
 * and the control applet. Messages from the server and from local applications go onto one
 * MessageQueue and are delivered to the applet by the thread that init starts, so initAssociations
 * and init must run before traffic arrives. Shutdown happens once, through logout, terminated or a
 * broken connection, guarded by endMode: it finishes and ends the applications and registrar,
 * clears noexit and unblocks the queue so the thread can leave its loop and drop its references.
 */
package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.interfaces.ControlAppletBase;
import mellatix.tango.main.LocalBase;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.consts.Const;

public class ControlApplication implements Runnable {

    private LocalBase lb;
    private CentralServer cs;
    private ControlAppletBase cab;
    private LocalApplications apps;
    private Registrar reg;
    private int wincounter;
    private Thread th;
    private MessageQueue q;
    private boolean noexit;

    private int init_status;		// status of initilization
					// 52 - no error
					// 36 - unable to connect to Central Server

    private int endMode;

    public ControlApplication() {
	lb=null;
	cs=null;
	wincounter = 1;
	cab = null;
	apps = null;
	reg = null;
	th = null;
	noexit = true;
	q=new MessageQueue();
	endMode=Const.NONE;
	init_status=52;
    }

    /**
     * Rewraps the application's data as an EventMessage carrying the sender's AID, so run routes
     * it like server traffic.
     */
    public void sendLAToCAB( int AID, AppEventMessage m ){

	EventMessage em = new EventMessage(AID, m.getData() );
	q.putMessage( em );
    }


    public void removeApplication( int AID ){
	cab.removeApplication( AID );
    }

    public void errorApplication( int AID ){

    }

    public void sendCSToCAB( Message m ){
	q.putMessage( m );
    }


    public void errorServer(int code) {
	System.out.println("ControlDemon: errorServer called");
	// Only the first end reason counts; once endMode is set, later errors are just logged.
	if( endMode == Const.NONE )
	    switch( code ){
	    // Only endMode and init_status change here; unlike CONNBROKEN, the applet is not told and
	    // the queue thread keeps running.
	    case Const.FILEWRONGFORMAT:			// no server configured
	    case Const.UNABLETOCONNECT:
		System.out.println("ControlDemon: unable to connect");
		endMode = Const.CONNECTIONEND;		// server connection problem
					// finish the local application
		init_status = Const.UNABLETOCONNECT;
		System.out.println("ControlDemon: error handled");
		break;
            case Const.CONNBROKEN:
		System.out.println("ControlDemon: connection broken");
		endMode = Const.CONNECTIONEND;		// server connection problem
					// finish the local application
		cab.error(Const.CONNBROKEN);
		apps.finishAll();
		apps.end();
		reg.end();
		noexit = false;
		q.unblock();
		break;
	    }
	else{
	    System.out.println("ControlDemon: connection closed");
	}
    }


    public void initAssociations(LocalBase lb, CentralServer cs, LocalApplications apps, Registrar reg) {
	this.lb=lb;
	this.cs=cs;
	this.apps = apps;
	this.reg = reg;
    }

    public void errorLocalBase(int code) {
	System.out.println("ControlDemon: error no. " +code);
    }

    public void terminated() {

      if( endMode == Const.NONE){
	// After endMode is set, the server logout is sent first, since emergLogout needs cs, which
	// endAll clears once the queue thread exits.
	endMode = Const.TERMINATEDEND;		// local application finished by user
				// finish the local applciation
	emergLogout();
	apps.finishAll();
	apps.end();
	reg.end();
	noexit = false;
	q.unblock();
      }
    }

    public void sendCABToCS(Message m) {
	if (cs != null)
	    cs.sendCAToCS(m);
    }

    public void sendCABToApp(int AID, Message m) {
	AppEventMessage apm = (AppEventMessage)m;
	apps.sendCAToApp(AID,apm);
    }

    public void finish(int AID) {
	apps.finish(AID);
    }


    public void logout() {

	if( endMode == Const.NONE ){	// if local application is in operating state

	    System.out.println("ControlDemon: logout called");
	    endMode = Const.LOGOUTEND;		// logout called from Control Applet

	    apps.finishAll();
	    apps.end();
	    reg.end();
	    noexit = false;
	    q.unblock();
	}
    }

    public boolean appExists(int AID) {

	return apps.appInSession(AID);
    }


    public String getServerHost() {
	return cs.getServerHost();
    }

    public synchronized void startApplet(String URL, int SID,
                                         int AT, int ver,
                                         String height, String width) {

	JSObject window = JSObject.getWindow(cab);
	if(window == null) {
	    System.out.println("Local: unable to get reference to frame");
	    return;
	}
	JSObject top = (JSObject)(window.getMember("top"));
	if (top == null) {
	    System.out.println("Local: unable to get reference to top window");
	    return;
	}

	// Builds a quoted JavaScript feature string, e.g. width 300 and height 200 end it with
	// width=300,height=200 followed by the closing quote.
	String window_config = "\"toolbar=no," +
					  "location=no," +
					  "directories=no," +
					  "status=no," +
					  "menubar=no," +
					  "resizable=no," +
					  "scrollbars=no," +
					  "width="+width+","+
					  "height="+height+"\"";
	// The window name combines session, type and version, e.g. SID 4, AT 2, ver 1 gives win4_2_1,
	// so the same triple opens into the same named window.
	String name = "win"+SID+"_"+AT+"_"+ver;

	top.eval("open(\"" + URL + "\",\""
		 + name + "\","
		 + window_config + ");");
    }

    public synchronized void startApplet(String clad, int SID,
					 String args) {
    }


    public void startApplication(String URL, int SID,
				 int AT, int ver){

        lb.startApplication( URL, SID, AT, ver, reg.getLocalPort() );
    }

    public void setFocus(int AID){
	apps.setFocus(AID);
    }

    public int getStatus(){
      return init_status;
    }

    public void init( ControlAppletBase capp){
	cab=capp;

	th=new Thread(this);
	th.start();
    }

    public void errorRegistrar(int code) {
    }

    public void addApplication( int AT, int SID, int AID ){

	cab.addApplication( AT, SID, AID );
    }


    public void run(){

	while(noexit){
	    Message m = q.getMessage();
	    // the EmptyMessage that unblock() puts on the queue is not delivered
	    if( !noexit )
		break;
	    // Non-event messages and events with the control AID go to the applet as server messages;
	    // other events are rewrapped as CONTROL application events and passed to the applet with
	    // their AID.
	    if( m.getType() != Const.EVENT )
		cab.receiveServer(m);
	    else{
		EventMessage em = (EventMessage)m;
		int AID = em.getAID();

		if( AID == Const.CRLAID )
		  cab.receiveServer(m);
		else{
		  AppEventMessage apm = new AppEventMessage( Const.CONTROL, em.getData() );
		  cab.receiveApp(AID, apm);
		}
	    }
	}
	// endAll runs on the queue thread after the loop ends; afterwards nothing reads q, so what the
	// server still sends is left unread.
	endAll();
    }

    /**
     * Drops all references and clears the queue; it runs only on the queue thread, after noexit
     * has become false.
     */
    private void endAll() {
	cs = null;
	apps = null;
	reg = null;
	lb = null;
	cab = null;
	q.clear();
	th = null;
    }


    private void emergLogout(){
	cs.logout();
    }


}
