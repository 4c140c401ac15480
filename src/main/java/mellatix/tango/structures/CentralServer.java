/*
 * Holds the link to the central server and routes messages between it, the ControlApplication and
 * the LocalApplications. initAssociations stores both peers and then opens the socket; a bad host
 * or port or a failed connect is reported to the ControlApplication through errorServer instead of
 * being thrown. On success a ThreadOut and a DemonThreadIn share the socket, and end stops both
 * and drops every reference.
 */
package mellatix.tango.structures;

import java.net.Socket;

import netscape.security.PrivilegeManager;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.threads.DemonThreadIn;
import mellatix.tango.threads.ThreadOut;
import mellatix.tango.consts.Const;

public class CentralServer {

    private ControlApplication ca = null;
    private LocalApplications apps = null;
    private DemonThreadIn in = null;
    private ThreadOut out = null;
    private String serverhost;
    private int serverport;

    public CentralServer ( String shost, int sport ){
	serverhost = shost;
	serverport = sport;
    }

    public void initAssociations( ControlApplication capp, LocalApplications app ){
	ca = capp;
	apps = app;
	initSocket();
    }

    /**
     * While out is null, that is before a successful connect or after end, the message is dropped
     * without notice.
     */
    public void sendCAToCS( Message msg ){
	if( out != null )
	    out.putMessage(msg);
    }

    public String getServerHost(){
	return serverhost;
    }

    public void logout(){
	in.logout();
    }

    public void sendLAToCS( Message msg ){
	if( out != null )
	    out.putMessage(msg);
    }

    public void started( int AID, int SID ){
	in.started( AID, SID );
    }

    public void sendCSToCAB( Message msg ){
      ca.sendCSToCAB(msg);
    }

    public void sendCSToApp( EventMessage evmsg ){
	apps.sendCSToApp(evmsg);
    }

    /**
     * The break is reported before end runs, because end clears ca, which this call needs.
     */
    public void connectionBrk(){
	ca.errorServer(Const.CONNBROKEN);
	end();
    }

    public void initSocket(){

      // attempt to initialize socket connection with central server

	if( serverhost.compareTo("*") == 0 ){
	    // A host of "*" means no server is configured; host and port are cleared and the error is
	    // reported like a malformed file.
	    serverhost = null;
	    serverport = 0;
	    ca.errorServer(Const.FILEWRONGFORMAT);
	    return;
	}
	if( serverport <= 0 ){
	    serverhost = null;
	    serverport = 0;
	    ca.errorServer(Const.FILEWRONGFORMAT);
	    return;
	}

	Socket servsocket = null;

	PrivilegeManager.enablePrivilege("30Capabilities");

	try{
	    servsocket = new Socket(serverhost, serverport);
	} catch(Exception e){
	    servsocket=null;
	    System.out.println("CentralServer Err: " + e);
	    e.printStackTrace();
	    System.out.println("CentralServer: unable to contact central server");
	    // ControlApplication records UNABLETOCONNECT as its init status.
	    ca.errorServer(Const.UNABLETOCONNECT);
	    System.out.println("CentralServer: error method called");
	    return;
	}

	// The reader thread is given the writer, so it can answer through the same socket.
	out = new ThreadOut(servsocket);
	in = new DemonThreadIn(out,servsocket,this);
    }


    public void end(){
	ca = null;
	apps = null;
	if( in != null ){ in.stop(); in = null;}
	if( out != null ){ out.stop(); out = null;}
	serverhost = null;
	serverport = 0;
    }
}
