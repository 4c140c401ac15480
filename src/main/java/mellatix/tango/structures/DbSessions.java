package mellatix.tango.structures;

import java.util.Vector;

/**
 * The database structure that contains a list of the current sessions.
 */
public class DbSessions {
		
	/**
	 * Attribute containing a list of application types for each session.
	 */
	private Vector ATVector = new Vector();
	
	/**
	 * Attribute containing the list of session IDs.
	 */
	private Vector SIDVector = new Vector();
	
	/**
	 * Attribute containing the list of masters (User IDs) for each session.
	 */
	private Vector MasterVector = new Vector();
	
	/**
	 * Attribute containing the enabled/disabled status for each session.
	 */
	private Vector Enabled = new Vector();
	
	/**
	 * Adds a session with the specified information. If the session already exists,
	 * the session is not added.
	 * 
	 * @param sid the session ID.
	 * @param at the application type for that session.
	 * @param master the master for that session.
	 */
	public void addSession(int sid, int at, int master) {
		Integer SID = new Integer(sid);
		Integer AT = new Integer(at);
		Integer Master = new Integer(master);
		Boolean e = Boolean.FALSE;
		if (SIDVector.indexOf(SID)==-1) {
			SIDVector.addElement(SID);
			ATVector.addElement(AT);
			MasterVector.addElement(Master);
			Enabled.addElement(e);
		}
		else System.out.println("DbSessions: session "+sid+" already exists, cannot add");
	}
	
	/**
	 * Returns the master for the session specified.
	 * 
	 * @param sid the session ID.
	 * @return the master of the session.
	 */
	public int getMaster(int sid) {
		Integer SID = new Integer(sid);
		int pos = SIDVector.indexOf(SID);
		Integer master;
		if (pos!=-1) {
			master = (Integer) MasterVector.elementAt(pos);
		}
		else {
			master = new Integer(-1);
			System.out.println("DbSessions: session "+sid+" does not exist, cannot find master ");
		}
		return master;
	}

	/**
	 * Removes a session.
	 * 
	 * @param sid the session ID.
	 */
	public void removeSession(int sid) {
		Integer SID = new Integer(sid);
		int pos = SIDVector.indexOf(SID);
		if (pos!=-1) {
			SIDVector.removeElementAt(pos);
			ATVector.removeElementAt(pos);
			MasterVector.removeElementAt(pos);
			Enabled.removeElementAt(pos);
		}
		else System.out.println("DbSessions: session "+sid+" does not exist, cannot remove ");
	}

	/**
	 * Changes the master for a session.
	 * 
	 * @param sid the session ID.
	 * @param master the new master for the session.
	 */
	public void changeMaster(int sid, int master) {
		Integer SID = new Integer(sid);
		Integer Master = new Integer(master);
		int pos = SIDVector.indexOf(SID);
		if (pos!=-1) MasterVector.setElementAt(Master, pos); 
		else System.out.println ("DbSessions: session "+SID+" does not exist, cannot change master ");
	}
	
	/**
	 * Displays the content of the session database.
	 */
	public void list() {
		System.out.println("Content of DbSessions structure :");
		for (int i=0;i<SIDVector.size();i++) {
			Integer SID = (Integer) SIDVector.elementAt(i);
			Integer AT = (Integer) ATVector.elementAt(i);
			Integer Master = (Integer) MasterVector.elementAt(i);
			System.out.println("SID "+SID.intValue()+" AT "+AT.intValue()+" master "+Master.intValue());
		}
	}
	
	/**
	 * Returns the application type for a session.
	 * 
	 * @param sid the session ID.
	 * @return the type of the session.
	 */
	public int getType(int sid) {
		Integer SID = new Integer(sid);
		int pos = SIDVector.indexOf(SID);
		int type;
		if (pos!=-1) {
			type = ((Integer) ATVector.elementAt(pos)).intValue();
		}
		else {
			type = -1;
			System.out.println("DbSessions: session "+sid+" does not exist, cannot find type");
		}
		return type;
	}
	
	/**
	 * Returns the application type for a position in the session list.
	 * 
	 * @param i the position in the list.
	 * @return the application type.
	 */
	public int getAT(int i) {
		return ((Integer) ATVector.elementAt(i)).intValue();
	}
	
	/**
	 * Returns the session ID for a position in the list.
	 * 
	 * @param i the position in the list.
	 * @return the session ID.
	 */
	public int getSID(int i)   {
		return ((Integer) SIDVector.elementAt(i)).intValue();
	}
	
	
	/**
	 * Returns the master for a position in the list.
	 * 
	 * @param i the position in the list.
	 * @return the master of the session.
	 */
	public int getMasterUID(int i) {
		return ((Integer) MasterVector.elementAt(i)).intValue();
	}
	
	
	/**
	 * Returns the number of sessions in the list.
	 * 
	 * @return the size of the list.
	 */
	public int getSize() {
		return SIDVector.size();
	}
	
	/**
	 * Returns the enabled/disabled status for a position in the list.
	 * 
	 * @param i the position in the list.
	 * @return the enabled/disabled status of the session.
	 */
	public boolean isEnabledIndex(int i) {
		return ((Boolean) Enabled.elementAt(i)).booleanValue();
	}
	
	/**
	 * Returns the enabled/disabled status for a session ID.
	 * 
	 * @param sid the session ID.
	 * @return the enabled/disabled status of the session.
	 */
	public boolean isEnabled(int sid) {
		Integer SID = new Integer(sid);
		int pos = SIDVector.indexOf(SID);
		if (pos != -1) { 
			return ((Boolean) Enabled.elementAt(pos)).booleanValue();
		}
		else {
			System.out.println("DbSessions: session "+sid+" does not exist");
			return false;
		}
	}
	
	/**
	 * Sets a session as enabled.
	 * 
	 * @param sid the session ID.
	 */
	public void enableSession(int sid) {
		Integer SID = new Integer(sid);
		int pos = SIDVector.indexOf(SID);
		if (pos != -1) Enabled.setElementAt(Boolean.TRUE,pos);
		else System.out.println("DbSessions: session "+sid+" does not exist");	
	}
}
