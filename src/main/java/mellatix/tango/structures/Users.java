package mellatix.tango.structures;

import java.util.Vector;

/**
 * The database structure that contains a list of current users of the server.
 */
public class Users {
	
	/**
	 * Attribute containing a list of User IDs.
	 */
	private Vector UIDVector = new Vector();
	
	/**
	 * Attribute containing a list of User names.
	 */
	private Vector NameVector = new Vector();
	
	/**
	 * Attribute containing a list of User passwords.
	 */
	private Vector PasswdVector = new Vector();
	
	/**
	 * Attribute contaning a list of User privileges.
	 */
	private Vector PrivVector = new Vector();
	
	/**
	 * Attribute containing the current User ID.
	 */
	private int currentUID = 1;
	
	/**
	 * Adds a user with the given name, password and privileges, and assigns
	 * a new User ID. 
	 * 
	 * @param name the name of the user.
	 * @param passwd the password of the user.
	 * @param priv the privileges of the user.
	 */
	public synchronized void addUser(String name, String passwd, String priv) {
		int uid = newUID();
		Integer UID = new Integer(uid);
		UIDVector.addElement(UID);
		NameVector.addElement(name);
		PasswdVector.addElement(passwd);
		PrivVector.addElement(priv);
		System.out.println("Users: new user added; UID "+uid+ " name "+name+" privileges "+priv);
	}
	
	/**
	 * Removes a user.
	 * 
	 * @param uid the User ID of the user to be removed.
	 */
	public synchronized void removeUser(int uid) {
		Integer UID = new Integer(uid);
		int pos = UIDVector.indexOf(UID);
		if (pos!=-1) {
			UIDVector.removeElementAt(pos);
			NameVector.removeElementAt(pos);
			PasswdVector.removeElementAt(pos);
			PrivVector.removeElementAt(pos);
			System.out.println("Users: user "+uid+" removed");
		}
		else System.out.println("Users: user "+uid+" does not have an account, cannot remove");
	}
	
	/**
	 * Returns the password of a given user.
	 * 
	 * @param name the name of the user.
	 * @return the password of the user.
	 */
	public synchronized String getPasswd(String name) {
		int pos = NameVector.indexOf(name);
		String passwd;
		if (pos!=-1) {
			passwd = (String) PasswdVector.elementAt(pos);
		}
		else {
			passwd = null; 
			System.out.println("Users: user "+name+" does not have an account, cannot find password");
		}
		return passwd;
	}
	
	/**
	 * Returns the name of the specified user.
	 * 
	 * @param uid the User ID of the user.
	 * @return the name of the user.
	 */
	public synchronized String getName(int uid) {
		Integer UID = new Integer(uid);
		int pos = UIDVector.indexOf(UID);
		String name;
		if (pos!=-1) name = (String) NameVector.elementAt(pos);
		else {
			name = null;
			System.out.println("Users: user "+uid+" does not have an account, cannot find name");
		}
		return name;
	}
	
	/**
	 * Returns the privileges of a user.
	 * 
	 * @param uid the User ID of the user.
	 * @return the privileges of the user.
	 */
	public synchronized String getPriv(int uid) {
		Integer UID = new Integer(uid);
		int pos = UIDVector.indexOf(UID);
		String priv;
		if (pos!=-1) priv = (String) PrivVector.elementAt(pos);
		else {
			priv = null;
			System.out.println("Users: user "+uid+" does not have an account, cannot find privileges");
		}
		return priv;
	}
	
	/**
	 * Returns the User ID of a user.
	 * 
	 * @param name the name of the user.
	 * @return the User ID of the user.
	 */
	public synchronized int getUID(String name) {
		int pos = NameVector.indexOf(name);
		int uid;
		if (pos!=-1) uid = ((Integer) UIDVector.elementAt(pos)).intValue();
		else {
			uid = -1;
			System.out.println("Users: user "+name+" does not have an account, cannot find UID");
		}
		return uid;
	}
	
	/**
	 * Checks the validity of a user's password.
	 * 
	 * @param name the name of the user.
	 * @param passwd the entered password of the user.
	 * @return 0 if the entered password is invalid, the user's UID otherwise.
	 */
	public synchronized int checkPasswd(String name, String passwd) {
		String p = getPasswd(name);
		if (p != null) {
			if (p.equals(passwd)) return getUID(name);
		}
		return 0;
	}
	
	/**
	 * Assigns a new User ID and increases the User ID counter.
	 */
	private int newUID() {
		int uid = currentUID;
		currentUID++;
		return uid;
	} 
}
