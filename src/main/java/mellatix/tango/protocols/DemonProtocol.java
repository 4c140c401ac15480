package mellatix.tango.protocols;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.StartedMessage;
import mellatix.tango.structures.CentralServer;
import mellatix.tango.threads.ThreadOut;
import mellatix.tango.consts.Const;

public class DemonProtocol {

    protected ThreadOut out;
    protected CentralServer cs;
    private int UID;


    // construktor of protocol

    public DemonProtocol(ThreadOut o, CentralServer server) {
	out=o;
	UID=0;
	cs=server;
    }

// methods of protocol

    public void handleCOMMAND(Message m){

	// out message COMMAND received from CentralServer, message is
	// forwarded to ControlApplet

	cs.sendCSToCAB(m);

    }

    public void handleEVENT(Message m){

	// out message EVENT received from CentralServer, message is
	// forwarded either to ControlApplet or to targeted Application Stub
	// (depending on  packet AID code)

	EventMessage event = (EventMessage)m;

	// AID -7 marks an event meant for the control applet; every other AID is routed to the
	// application stubs.
	if( event.getAID() == Const.CRLAID )
	    cs.sendCSToCAB(m);
	else
	    cs.sendCSToApp(event);

    }

// in-message RASK handled by DemonProtocol;
// message is sent to ControlApplet

    public void handleRASK(Message m) {

	// out message RASK received from CentralServer, message is
	// forwarded to ControlApplet

	cs.sendCSToCAB(m);
    }

// in-message SUPD handled by DemonProtocol;
// message is sent to ControlApplet

    public void handleSUPD(Message m){

	// out message SUPD received from CentralServer, message is
	// forwarded to ControlApplet

	cs.sendCSToCAB(m);

    }

    public void handleMASK(Message m){

	// out message MASK received from CentralServer, message is
	// forwarded to ControlApplet

	cs.sendCSToCAB(m);

    }

// in-message LOGACC handled by DemonProtocol;
// message is sent to ControlApplet

    public void handleLOGACC(Message m) {

	// out message LOGACC received from CentralServer, the user id is
	// remembered and the message is forwarded to ControlApplet

	UID = ((LogaccMessage)m).getUID();
	// The remembered UID is what logout sends. A logout before any LOGACC sends UID 0.
	cs.sendCSToCAB(m);
    }

public void handleJASK(Message m){

	cs.sendCSToCAB(m);
    }

public void handleJANS(Message m){

	cs.sendCSToCAB(m);
    }


public void handleRANS(Message m){

	cs.sendCSToCAB(m);
    }


public void handleMANS(Message m){

	cs.sendCSToCAB(m);
    }


    public void handlePING(Message m) {
	System.out.println("DemonProtocol: ping received");
	// A ping is echoed back unchanged through the outgoing thread.
	out.putMessage(m);
    }

    public void logout() {
	LogoutMessage m=new LogoutMessage(UID);
	out.putMessage(m);
    }

    public void started(int aid, int sid) {
	StartedMessage s=new StartedMessage(aid,sid);
	out.putMessage(s);
    }
}
