/*
 * Keeps two Hashtables: SessionTable maps a session id to its ComSession, and AppTable maps an
 * application id to the session it joined, so a message tagged only with an AID can be routed. A
 * session must be added before applications can join it; addApplication on an unknown session only
 * logs. putMessage looks up the AID's session and hands the message to that ComSession. Failures
 * are reported by printing, never thrown.
 */
package mellatix.tango.structures;

import java.util.Enumeration;
import java.util.Hashtable;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.threads.ThreadOut;

public class ComSessionTable {

  private Hashtable SessionTable;
  private Hashtable AppTable;

  public ComSessionTable(){

    SessionTable = new Hashtable();
    AppTable = new Hashtable();
  }

  public void addSession( int SID ){

    Integer bufSID;
    ComSession comSession = new ComSession();

    bufSID = new Integer(SID);
    if( !SessionTable.containsKey(bufSID) ){
      try{
    	SessionTable.put(bufSID, comSession);
      	} catch (Exception e) {
	  System.out.println("LocalApplications: session parameter invalid, cannot add" +
		       e);
	  e.printStackTrace();
    	}
    }
    else
	System.out.println("ComSessionTable: session " + bufSID + " already exist, cannot add");
  }


  public void addApplication( int SID, ThreadOut out, int AID ){

    Integer bufSID;
    Integer bufAID;
    ComSession comSession;

    bufSID = new Integer(SID);
    bufAID = new Integer(AID);

    comSession = (ComSession)SessionTable.get(bufSID);

    if( comSession != null ){

	System.out.println("ComSessionTable: application " + AID + "added to session " +
			   SID);

	comSession.addApplication( out, AID );

	// An AID that is already mapped keeps its existing session entry; the mapping is not
	// overwritten.
	if( !AppTable.containsKey(bufAID) ){

	    AppTable.put(bufAID, bufSID);
	}
    }
    else
	System.out.println("ComSessionTable: session " + bufSID + " does not exist, cannot add");
  }


  private ComSession findSession( int AID ){

    Integer bufAID;
    ComSession comSession;
    Integer bufSID;

    bufAID = new Integer(AID);
    bufSID = (Integer)AppTable.get(bufAID);

    if( bufSID != null )
	comSession = (ComSession)SessionTable.get( bufSID );
    else{
	System.out.println("ComSessionTable: application " + AID +
			   " does not exist, cannot find session");
	comSession = null;
    }
    return comSession;
  }


  public void removeApplication( int AID ){

    Integer bufAID;
    ComSession comSession;

    bufAID = new Integer(AID);

    comSession = findSession(AID);

    if( comSession != null ){
	comSession.removeApplication(AID);
	AppTable.remove(bufAID);
    }
    else
	System.out.println("ComSessionTable: application " + AID +
			   " does not exist, cannot remove");
  }

  public void removeSession( int SID ){

    Integer bufSID;
    ComSession comSession;
    Enumeration appList;

    bufSID = new Integer(SID);

    // Removing the session also drops each element enumerated by its getApps from AppTable, so
    // findSession no longer resolves those applications.
    comSession = (ComSession)SessionTable.remove(bufSID);

    if( comSession != null ){

	appList = comSession.getApps();
	while( appList.hasMoreElements() )
	    AppTable.remove( appList.nextElement() );

    }
    else
	System.out.println("ComSessionTable: sesion " + SID +
			   " does not exist, cannot remove");
  }


  /**
   * The message must be an EventMessage; its AID picks the session, e.g. AID 7 mapped to session 3
   * is sent through session 3's ComSession.
   */
  synchronized public void putMessage( Message m ){

    int AID;
    ComSession comSession;

    AID = ((EventMessage)m).getAID();
    comSession = findSession( AID );

    if( comSession != null )
	comSession.send(m);
    else
	System.out.println("ComSessionTable: application " + AID +
			   " does not exist, cannot put message");
  }


  public void list(){

    // Walks the key and value enumerations in step, printing each session id before its
    // ComSession's own listing.
    Enumeration sessionList = SessionTable.keys();
    Enumeration commList = SessionTable.elements();

    System.out.println("Table of sessions:");

    while( sessionList.hasMoreElements() ){

	System.out.println( "Sesssion " + sessionList.nextElement() + " *****************" );
	((ComSession)commList.nextElement()).list();
    }
  }

}
