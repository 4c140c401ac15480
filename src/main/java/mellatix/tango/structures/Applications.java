package mellatix.tango.structures;

import java.util.Vector;

/**
 * The database structure that contains a list of the current applications.
 * The four vectors are parallel: index i describes one application.
 */
public class Applications {

	/**
	 * Attribute containing the list of application IDs.
	 */
	public Vector AIDVector = new Vector();

	/**
	 * Attribute containing the session ID of each application.
	 */
	public Vector SIDVector = new Vector();

	/**
	 * Attribute containing the user (User ID) of each application.
	 */
	public Vector UIDVector = new Vector();

	/**
	 * Attribute containing the enabled/disabled status of each application.
	 */
	public Vector Enabled = new Vector();

	/**
	 * Checks if a user has an application in a session.
	 *
	 * @param sid the session ID.
	 * @param uid the User ID.
	 * @return true if the user takes part in the session.
	 */
	public boolean inSession(int sid, int uid) {
		return getAID(sid, uid) != -1;
	}

	/**
	 * Adds a disabled application. If the application already exists, it is not added.
	 *
	 * @param aid the application ID.
	 * @param sid the session ID.
	 * @param uid the User ID of its user.
	 */
	public void addApplication(int aid, int sid, int uid) {
		Integer AID = new Integer(aid);
		if (AIDVector.indexOf(AID)==-1) {
			AIDVector.addElement(AID);
			SIDVector.addElement(new Integer(sid));
			UIDVector.addElement(new Integer(uid));
			Enabled.addElement(Boolean.FALSE);
		}
		else System.out.println("Applications: application "+aid+" already exists, cannot add");
	}

	/**
	 * Returns the session of an application.
	 *
	 * @param aid the application ID.
	 * @return the session ID, -1 if the application does not exist.
	 */
	public int getSession(int aid) {
		int pos = AIDVector.indexOf(new Integer(aid));
		if (pos!=-1) return getSID(pos);
		System.out.println("Applications: application "+aid+" does not exist, cannot find session");
		return -1;
	}

	/**
	 * Sets an application as enabled.
	 *
	 * @param aid the application ID.
	 */
	public void enableApp(int aid) {
		int pos = AIDVector.indexOf(new Integer(aid));
		if (pos!=-1) Enabled.setElementAt(Boolean.TRUE, pos);
		else System.out.println("Applications: application "+aid+" does not exist, cannot enable");
	}

	/**
	 * Returns the user of an application.
	 *
	 * @param aid the application ID.
	 * @return the User ID, -1 if the application does not exist.
	 */
	public int getUser(int aid) {
		int pos = AIDVector.indexOf(new Integer(aid));
		if (pos!=-1) return getUID(pos);
		System.out.println("Applications: application "+aid+" does not exist, cannot find user");
		return -1;
	}

	/**
	 * Returns the number of applications in the list.
	 */
	public int getSize() {
		return AIDVector.size();
	}

	/**
	 * Returns the enabled/disabled status for a position in the list.
	 */
	public boolean isEnabledIndex(int i) {
		return ((Boolean) Enabled.elementAt(i)).booleanValue();
	}

	/**
	 * Returns the session ID for a position in the list.
	 */
	public int getSID(int i) {
		return ((Integer) SIDVector.elementAt(i)).intValue();
	}

	/**
	 * Returns the User ID for a position in the list.
	 */
	public int getUID(int i) {
		return ((Integer) UIDVector.elementAt(i)).intValue();
	}

	/**
	 * Returns the application of a user in a session.
	 *
	 * @param sid the session ID.
	 * @param uid the User ID.
	 * @return the application ID, -1 if the user has none in that session.
	 */
	public int getAID(int sid, int uid) {
		for (int i=0;i<AIDVector.size();i++) {
			if (getSID(i)==sid && getUID(i)==uid)
				return ((Integer) AIDVector.elementAt(i)).intValue();
		}
		return -1;
	}

	/**
	 * Removes an application.
	 *
	 * @param aid the application ID.
	 * @return true if its session has no application left.
	 */
	public boolean removeApplication(int aid) {
		int pos = AIDVector.indexOf(new Integer(aid));
		if (pos==-1) {
			System.out.println("Applications: application "+aid+" does not exist, cannot remove");
			return false;
		}
		Integer SID = (Integer) SIDVector.elementAt(pos);
		AIDVector.removeElementAt(pos);
		SIDVector.removeElementAt(pos);
		UIDVector.removeElementAt(pos);
		Enabled.removeElementAt(pos);
		return SIDVector.indexOf(SID)==-1;
	}

	/**
	 * Removes every application of a session.
	 *
	 * @param sid the session ID.
	 */
	public void removeFromSession(int sid) {
		Integer SID = new Integer(sid);
		int pos;
		while ((pos = SIDVector.indexOf(SID))!=-1) {
			AIDVector.removeElementAt(pos);
			SIDVector.removeElementAt(pos);
			UIDVector.removeElementAt(pos);
			Enabled.removeElementAt(pos);
		}
	}

	/**
	 * Returns the applications of a user.
	 *
	 * @param uid the User ID.
	 * @return a Vector of the application IDs (Integer).
	 */
	public Vector getApplications(int uid) {
		Vector list = new Vector();
		for (int i=0;i<AIDVector.size();i++) {
			if (getUID(i)==uid) list.addElement(AIDVector.elementAt(i));
		}
		return list;
	}
}
