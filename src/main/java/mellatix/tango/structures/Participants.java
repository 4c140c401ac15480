package mellatix.tango.structures;

import java.util.Vector;

/**
 * The database structure that contains the users logged in, with their host and address.
 */
public class Participants {

	/**
	 * Attribute containing the list of User IDs.
	 */
	private Vector UIDVector = new Vector();

	/**
	 * Attribute containing the host of each user.
	 */
	private Vector HostVector = new Vector();

	/**
	 * Attribute containing the IP address of each user.
	 */
	private Vector IPVector = new Vector();

	/**
	 * Checks if a user is logged in.
	 *
	 * @param uid the User ID.
	 */
	public boolean isLoggedIn(int uid) {
		return UIDVector.indexOf(new Integer(uid))!=-1;
	}

	/**
	 * Adds a participant. If the user is already there, nothing is added.
	 *
	 * @param uid the User ID.
	 * @param host the host of the user.
	 * @param ip the IP address of the user.
	 */
	public void addParticipant(int uid, String host, String ip) {
		Integer UID = new Integer(uid);
		if (UIDVector.indexOf(UID)==-1) {
			UIDVector.addElement(UID);
			HostVector.addElement(host);
			IPVector.addElement(ip);
		}
		else System.out.println("Participants: user "+uid+" already logged in, cannot add");
	}

	/**
	 * Returns the User IDs of the users logged in.
	 *
	 * @return a Vector of User IDs (Integer).
	 */
	public Vector getUsers() {
		return (Vector) UIDVector.clone();
	}

	/**
	 * Returns the host of a user, null if the user is not logged in.
	 */
	public String getHost(int uid) {
		int pos = UIDVector.indexOf(new Integer(uid));
		if (pos!=-1) return (String) HostVector.elementAt(pos);
		System.out.println("Participants: user "+uid+" not logged in, cannot find host");
		return null;
	}

	/**
	 * Returns the IP address of a user, null if the user is not logged in.
	 */
	public String getIP(int uid) {
		int pos = UIDVector.indexOf(new Integer(uid));
		if (pos!=-1) return (String) IPVector.elementAt(pos);
		System.out.println("Participants: user "+uid+" not logged in, cannot find IP");
		return null;
	}

	/**
	 * Removes a participant.
	 *
	 * @param uid the User ID.
	 */
	public void deleteParticipant(int uid) {
		int pos = UIDVector.indexOf(new Integer(uid));
		if (pos!=-1) {
			UIDVector.removeElementAt(pos);
			HostVector.removeElementAt(pos);
			IPVector.removeElementAt(pos);
		}
		else System.out.println("Participants: user "+uid+" not logged in, cannot remove");
	}
}
