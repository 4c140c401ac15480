package mellatix.tango.structures;

import java.util.Enumeration;
import java.util.Hashtable;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.GroupEventMessage;
import mellatix.tango.consts.Const;

/**
 * The LocalApplications class keeps the handles of all the local 
 * applications of the client, indexed by AID.
 */

public class LocalApplications {
    
	/**
	 * A reference to the ControlApplication class of the client.
	 */
    private ControlApplication ca;
    
	/**
	 * A reference to the CentralServer class of the client.
	 */
    private CentralServer cs;
    
	/**
	 * A Hashtable with all the local applications' handlers.
	 */
    private Hashtable HandleTable = new Hashtable();


	////////////////////////   Operational methods
    
	/**
	 * Initializes the associations between the local applications and the control
	 * applet and the central server.
	 * 
	 * @param ca a reference to the ControlApplication class of the client.
	 * @param cs a reference to the CentralServer class of the client.
	 */
	public void initAssociations (ControlApplication ca, CentralServer cs) {
        this.ca = ca;
        this.cs = cs;
    }

	/**
	 * Adds a new application to the application table.
	 * 
	 * @param app the handler for the new application (stream manager).
	 * @param aid the application ID (assigned by the CA on the server side).
	 * @param master the master for the application.
	 */
	public synchronized void addApplication(Handle app, int aid, int master) {
        if (aid == 0) {
            System.out.println("LocalApplications: cannot add application with AID = 0");
            return;
        }

		Integer AID = new Integer(aid);
		if (!HandleTable.containsKey(AID)) {
            try{
                HandleTable.put(AID,app);
            } catch (Exception e) {
                System.out.println("LocalApplications: handle parameter invalid, cannot add" + e);
                e.printStackTrace();
            }
			// send application started message to the CS;
            cs.started(aid,master);
		}	
		else System.out.println("LocalAppliations: application already added, cannot add");
	}

	/**
	 * Removes an existing application from the application table.
	 * 
	 * @param aid the application ID of the application to be removed.
	 */
    public void terminated(int aid) { 
    
        Integer AID = new Integer(aid);
       	// pass removal message to the control application, while there is one
        if (ca != null) ca.removeApplication(aid);
        HandleTable.remove(AID);
            }
  
	/**
	 * Forwards application data messages to the Control Application or the Central Server.
	 * 
	 * @param aid the ID of the source application.
	 * @param msg the message.
	 */
    public  void sendAppToOther(int aid, AppEventMessage msg) {
        int type = msg.getType();
        byte[] data = msg.getData();
        
        switch (type) {
            // control messages
            case Const.CONTROL: ca.sendLAToCAB(aid,msg);
                                                    break;
            // data messages
            case Const.DATA: EventMessage dmsg = new EventMessage(aid,data);
                                                    cs.sendLAToCS(dmsg);
                                                    break;
            default: System.out.println("LocalApplications: type of message "+type+" not implemented");
        }
    }
    
	/**
	 * Forwards application data messages to one or more receivers through the 
	 * Central Server.
	 * 
	 * @param aid the ID of the source application.
	 * @param group the list of recipients of the message.
	 * @param msg the message.
	 */
    public  void sendAppToOther(int aid,int[] group,AppEventMessage msg){
        int type = msg.getType();
        byte[] data = msg.getData();
        
        switch (type) {
            // data messages
            case Const.DATA: GroupEventMessage dmsg = new GroupEventMessage(aid,group,data);
                                                    cs.sendLAToCS(dmsg);
                                                    break;
        }        
    }
	
	/**
	 * Checks if an application is part of the current session.
	 * 
	 * @param aid the ID of the requested application.
	 */
	public synchronized boolean appInSession(int aid) {
		Integer AID = new Integer(aid);
		return HandleTable.containsKey(AID);
	}	

	/**
	 * Closes a finishing application (through its handler).
	 * 
	 * @param aid the ID of the application to be removed.
	 */
	public synchronized void finish(int aid) {
		Integer AID = new Integer(aid);
		Handle app = (Handle) HandleTable.remove(AID);
		if (app!=null) app.finish();
		else System.out.println("LocalApplications: application "+AID+" does not exist, cannot finish");
	}	

	/**
	 * Closes all local applications through their handlers.
	 */
	public synchronized void finishAll() {
		Enumeration en = HandleTable.keys();
		Integer AID;
		Handle app;
		while (en.hasMoreElements()) {
			AID = (Integer) en.nextElement();
			app = (Handle) HandleTable.remove(AID);
			app.finish();
		}
	}
	
	/**
	 * Focuses on a local application window (through its handler)
	 * @param aid the ID of the application.
	 */
	public void setFocus(int aid) {
		Integer AID = new Integer(aid);
		Handle app = (Handle) HandleTable.get(AID);
		if (app != null) app.setFocus();
	 	else System.out.println("LocalApplications: application "+AID+" does not exist, cannot set focus");
	}

	/**
	 * Forwards CA application data messages to a local receiver application 
	 * (through its handler).
	 * 
	 * @param aid the ID of the destination application.
	 * @param msg the message.
	 */
	public void sendCAToApp(int aid, AppEventMessage msg) {
		Integer AID = new Integer(aid);
		Handle app = (Handle) HandleTable.get(AID);
		if (app != null) app.sendLAToApp(msg);
		else System.out.println("LocalApplications: application "+aid+" does not exist, cannot send ");
	}
	
	/**
	 * Releases the references and empties the application table.
	 */
    public void end () {
    	ca = null;
    	cs = null;
    	HandleTable.clear();
    }

	/**
	 * Forwards CS application data messages to a local receiver application
	 * (through its handler).
	 * 
	 * @param msg the message.
	 */
    public void sendCSToApp(EventMessage msg) {
        int aid = msg.getAID();
        byte[] data = msg.getData();
        
		Integer AID = new Integer(aid);
		Handle app = (Handle) HandleTable.get(AID);
		if (app != null) app.sendLAToApp(new AppEventMessage(Const.DATA,data));
		else System.out.println("LocalApplications: application "+aid+" does not exist, cannot send ");
    }
    
	/**
	 * Displays the content of the application table.
	 */
    public void list() {
    	Enumeration en = HandleTable.keys();
    	while (en.hasMoreElements()) {
    		System.out.println("AID "+en.nextElement());
    	}
    }         
}
