/*
 * Runs a user's control panel: its buttons send login, join, master, invite and answer messages
 * through sendServer, and receiveServer folds the server's replies and updates into tables of
 * names, sessions, members and local applications, then redraws the lists. A COMMAND reply
 * launches an applet page or a program for the application type. Each local application later asks
 * through receiveApp to be told its user name, the names in its session and the master state, and
 * session updates repeat that telling. receiveServer moves its work onto the AWT event thread, and
 * loggedOut stops further updates after Log out.
 */
package mellatix.tango.main;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mellatix.tango.consts.Const;
import mellatix.tango.interfaces.ControlAppletBase;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;
import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MaskMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.RansMessage;
import mellatix.tango.messages.RaskMessage;
import mellatix.tango.messages.RjoinMessage;
import mellatix.tango.messages.SupdMessage;

/**
 * The control applet of a user's desk: log in, start, join, invite, hand on the master
 * role, answer requests, launch the applications and tell them what they need.
 * <p>
 * Parameters: for each application type N (1, 2, ...) <code>nameN</code> and either
 * <code>pageN</code> with <code>widthN</code> and <code>heightN</code> (an applet page)
 * or <code>commandN</code> (a program).
 */
public class ControlApplet extends ControlAppletBase implements ActionListener {

    private TextField user = new TextField(10);
    private TextField password = new TextField(10);
    private List users = new List(5);
    private List sessions = new List(5);
    private List requests = new List(3);
    private Choice types = new Choice();
    private Label status = new Label();

    /**
     * Stays 0 until a LOGACC with a non-zero UID arrives; Log out sends it and tell compares it
     * with the master UID.
     */
    private int UID;
    private String userName = "";
    /** Set by "Log out": the daemon has ended, so messages handled after it are dropped. */
    private boolean loggedOut;

    /** Integer UID -> name. */
    private Hashtable names = new Hashtable();
    /** Integer SID -> int[] {AT, master UID}. */
    private Hashtable sessionInfo = new Hashtable();
    /** Integer SID -> Vector of Integer UIDs. */
    private Hashtable members = new Hashtable();
    /** Integer AID -> Integer SID of the local applications. */
    private Hashtable local = new Hashtable();
    /** The rows of the lists. */
    private Vector userRows = new Vector();
    private Vector sessionRows = new Vector();
    private Vector requestRows = new Vector();

    /**
     * Type names are read from name1, name2 and so on up to the first missing one, so Choice index
     * i stands for application type i+1.
     */
    public void init() {
	setLayout(new BorderLayout());
	password.setEchoChar('*');
	for (int i = 1; getParameter("name" + i) != null; i++)
	    types.add(getParameter("name" + i));
	Panel login = new Panel();
	login.add(new Label("User"));
	login.add(user);
	login.add(new Label("Password"));
	login.add(password);
	login.add(button("Log in"));
	login.add(button("Log out"));
	add("North", login);
	Panel lists = new Panel(new GridLayout(1, 3));
	lists.add(column("Users", users, new String[] { "Invite" }));
	lists.add(column("Sessions", sessions, new String[] { "Join", "Take master" }));
	lists.add(column("Requests", requests, new String[] { "Accept", "Refuse" }));
	add("Center", lists);
	Panel bottom = new Panel(new GridLayout(2, 1));
	Panel start = new Panel();
	start.add(types);
	start.add(button("Start session"));
	bottom.add(start);
	bottom.add(status);
	add("South", bottom);
	// Registration comes after the status label exists, since error writes its text there.
	int code = register();
	if (code != Const.OK)
	    error(code);
	else
	    status.setText("Not logged in");
    }

    private Button button(String label) {
	Button b = new Button(label);
	b.addActionListener(this);
	return b;
    }

    private Panel column(String title, List list, String[] buttons) {
	Panel p = new Panel(new BorderLayout());
	p.add("North", new Label(title));
	p.add("Center", list);
	Panel b = new Panel();
	for (int i = 0; i < buttons.length; i++)
	    b.add(button(buttons[i]));
	p.add("South", b);
	return p;
    }

    public void actionPerformed(ActionEvent e) {
	String c = e.getActionCommand();
	// The selected session is read once up front; 0 means none is selected, so Join, Take master
	// and Invite do nothing without one, and Invite also needs a selected user.
	int session = selected(sessions, sessionRows);
	if (c.equals("Log in"))
	    sendServer(new LoginMessage(user.getText(), password.getText()));
	else if (c.equals("Log out")) {
	    sendServer(new LogoutMessage(UID));
	    logout();
	    // Once this flag is set, every later receiveServer run returns at once, so the tables
	    // cleared below stay empty.
	    loggedOut = true;
	    synchronized (this) {
		names.clear();
		sessionInfo.clear();
		showLists();
	    }
	    status.setText("Logged out");
	}
	else if (c.equals("Start session"))
	    sendServer(new JoinMessage(types.getSelectedIndex() + 1, 0));
	else if (c.equals("Join") && session > 0)
	    sendServer(new JoinMessage(info(session)[0], session));
	else if (c.equals("Take master") && session > 0)
	    sendServer(new MasterMessage(session));
	else if (c.equals("Invite") && session > 0 && selected(users, userRows) > 0)
	    sendServer(new RjoinMessage(info(session)[0], session, selected(users, userRows)));
	else if (c.equals("Accept") || c.equals("Refuse"))
	    answer(c.equals("Accept") ? Const.YES : Const.NO);
    }

    /**
     * Maps a list selection to the id kept at the same index of its parallel rows Vector; 0 when
     * nothing is selected.
     */
    private int selected(List list, Vector rows) {
	int i = list.getSelectedIndex();
	return i < 0 ? 0 : ((Integer)rows.elementAt(i)).intValue();
    }

    /**
     * Returns {AT, master UID} for a session, creating {0, 0} with an empty member Vector when
     * absent, so callers can index the array and read members.get(sid) without null checks; 0 in
     * either slot means not yet known.
     */
    private int[] info(int SID) {
	int[] i = (int[])sessionInfo.get(new Integer(SID));
	if (i == null) {
	    i = new int[] { 0, 0 };
	    sessionInfo.put(new Integer(SID), i);
	    members.put(new Integer(SID), new Vector());
	}
	return i;
    }

    /**
     * The request is removed from requestRows and the list at the same index to keep them
     * parallel, then answered with the reply kind that matches it; anything other than JASK or
     * MASK is taken as a RASK, the only other kind request stores. Nothing selected sends nothing.
     */
    private void answer(int ans) {
	int i = requests.getSelectedIndex();
	if (i < 0)
	    return;
	Message m = (Message)requestRows.elementAt(i);
	requestRows.removeElementAt(i);
	requests.remove(i);
	if (m instanceof JaskMessage) {
	    JaskMessage j = (JaskMessage)m;
	    sendServer(new JansMessage(j.getAT(), j.getSID(), j.getUID(), ans));
	}
	else if (m instanceof MaskMessage) {
	    MaskMessage k = (MaskMessage)m;
	    sendServer(new MansMessage(k.getSID(), k.getUID(), ans));
	}
	else {
	    RaskMessage r = (RaskMessage)m;
	    // The invitation reply names the inviter from the request and this user's own UID.
	    sendServer(new RansMessage(r.getAT(), r.getLocalUID(), UID, r.getSID(), ans));
	}
    }

    /**
     * Falls back to a label for unknown users, e.g. UID 7 with no name shows as "user 7".
     */
    private String name(int uid) {
	String n = (String)names.get(new Integer(uid));
	return n == null ? "user " + uid : n;
    }

    private String type(int at) {
	String n = getParameter("name" + at);
	return n == null ? "type " + at : n;
    }

    /**
     * Called off the event thread, it posts itself to the event queue and returns, so the posted
     * call does the work.
     */
    public synchronized void receiveServer(final Message m) {
	// the lists change on the event thread, which also paints them
	if (!EventQueue.isDispatchThread()) {
	    EventQueue.invokeLater(new Runnable() {
		public void run() {
		    receiveServer(m);
		}
	    });
	    return;
	}
	if (loggedOut)
	    return;
	switch (m.getType()) {
	case Const.LOGACC:
	    LogaccMessage acc = (LogaccMessage)m;
	    // A UID of 0 means the login was refused; returning here also skips showLists.
	    if (acc.getUID() == 0) {
		status.setText("Login denied: " + acc.getUsername());
		return;
	    }
	    UID = acc.getUID();
	    userName = acc.getUsername();
	    names.put(new Integer(UID), userName);
	    status.setText("Logged in as " + userName);
	    break;
	case Const.SUPD:
	    supd((SupdMessage)m);
	    break;
	case Const.COMMAND:
	    CommandMessage c = (CommandMessage)m;
	    local.put(new Integer(c.getAID()), new Integer(c.getSID()));
	    // Storing the type lets the sessions list name it; a pageN parameter opens an applet page
	    // sized by heightN and widthN, otherwise startApplication launches the type as a program.
	    info(c.getSID())[0] = c.getAT();
	    String page = getParameter("page" + c.getAT());
	    if (page != null)
		startApplet(page, c.getAID(), c.getSID(), c.getAT(),
			    getParameter("height" + c.getAT()), getParameter("width" + c.getAT()));
	    else
		startApplication(c.getSID(), c.getAID(), c.getAT());
	    break;
	case Const.JASK:
	    JaskMessage j = (JaskMessage)m;
	    // The request waits in the Requests list until the user presses Accept or Refuse.
	    request(m, name(j.getUID()) + " asks to join session " + j.getSID());
	    break;
	case Const.MASK:
	    MaskMessage k = (MaskMessage)m;
	    request(m, name(k.getUID()) + " asks for the master role of session " + k.getSID());
	    break;
	case Const.RASK:
	    RaskMessage r = (RaskMessage)m;
	    request(m, name(r.getLocalUID()) + " invites you to session " + r.getSID());
	    break;
	case Const.JANS:
	    // Only a NO answer changes the status text.
	    if (((JansMessage)m).getAnswer() == Const.NO)
		status.setText("Join refused");
	    break;
	case Const.MANS:
	    if (((MansMessage)m).getAnswer() == Const.NO)
		status.setText("Master role refused");
	    break;
	case Const.RANS:
	    if (((RansMessage)m).getAnswer() == Const.NO)
		status.setText("Invitation refused");
	    break;
	}
	showLists();
    }

    private void request(Message m, String text) {
	requestRows.addElement(m);
	requests.add(text);
    }

    /**
     * Add, remove and master updates fall through to telling each local application of that
     * session; login and logout updates return early because they concern no single session.
     */
    private void supd(SupdMessage s) {
	Integer uid = new Integer(s.getUID());
	Integer sid = new Integer(s.getSID());
	switch (s.getPARAM()) {
	case Const.ADDUPDATE:
	    info(s.getSID())[0] = s.getAT();
	    // info above guarantees the member Vector exists, and the contains check keeps a user from
	    // being listed twice.
	    Vector v = (Vector)members.get(sid);
	    if (!v.contains(uid))
		v.addElement(uid);
	    break;
	case Const.REMOVEUPDATE:
	    // A UID of 0 drops the whole session; otherwise only that member is removed, if the
	    // session is known.
	    if (s.getUID() == 0) {
		sessionInfo.remove(sid);
		members.remove(sid);
	    }
	    else if (members.containsKey(sid))
		((Vector)members.get(sid)).removeElement(uid);
	    break;
	case Const.MASTERUPDATE:
	    info(s.getSID())[1] = s.getUID();
	    break;
	case Const.LOGINUPDATE:
	    // Only the part before the first '#' is kept, e.g. "ann#2" shows as "ann".
	    names.put(uid, s.getName().split("#")[0]);
	    return;
	case Const.LOGOUTUPDATE:
	    names.remove(uid);
	    Enumeration e = members.elements();
	    while (e.hasMoreElements())
		((Vector)e.nextElement()).removeElement(uid);
	    return;
	}
	// Each local AID whose session is sid is told the updated names and master state.
	Enumeration aids = local.keys();
	while (aids.hasMoreElements()) {
	    Integer aid = (Integer)aids.nextElement();
	    if (local.get(aid).equals(sid))
		tell(aid.intValue());
	}
    }

    /**
     * Rebuilds the users and sessions lists; the selected user and session stay selected.
     */
    private void showLists() {
	// The selected ids are saved before the lists are emptied, and each rebuilt row with a
	// matching id is selected again; row order follows Hashtable enumeration.
	Integer user = new Integer(selected(users, userRows));
	Integer session = new Integer(selected(sessions, sessionRows));
	users.removeAll();
	userRows.removeAllElements();
	Enumeration e = names.keys();
	while (e.hasMoreElements()) {
	    Integer uid = (Integer)e.nextElement();
	    userRows.addElement(uid);
	    users.add(name(uid.intValue()));
	    if (uid.equals(user))
		users.select(userRows.size() - 1);
	}
	sessions.removeAll();
	sessionRows.removeAllElements();
	e = sessionInfo.keys();
	while (e.hasMoreElements()) {
	    Integer sid = (Integer)e.nextElement();
	    int[] i = info(sid.intValue());
	    // A master UID of 0 shows as "?".
	    StringBuffer b = new StringBuffer("Session " + sid + ": " + type(i[0]) + ", master "
					      + (i[1] == 0 ? "?" : name(i[1])) + " (");
	    Vector v = (Vector)members.get(sid);
	    for (int k = 0; k < v.size(); k++)
		b.append(k > 0 ? ", " : "").append(name(((Integer)v.elementAt(k)).intValue()));
	    sessionRows.addElement(sid);
	    sessions.add(b + ")");
	    if (sid.equals(session))
		sessions.select(sessionRows.size() - 1);
	}
    }

    /**
     * Tells a local application of a known session this user's name, the names in its session
     * (this user's among them) and, once the session's master is known, whether this user is
     * the master.
     */
    private void tell(int AID) {
	Integer sid = (Integer)local.get(new Integer(AID));
	// Sends nothing for an unknown application or a session missing from sessionInfo.
	if (sid == null || !sessionInfo.containsKey(sid))
	    return;
	int[] i = info(sid.intValue());
	sendApp(AID, new CAppAnswerEventMessage(answer(2, new String[] { userName })));
	// A copy is taken so that adding this user's UID for the message leaves the stored members
	// unchanged.
	Vector v = (Vector)((Vector)members.get(sid)).clone();
	if (!v.contains(new Integer(UID)))
	    v.addElement(new Integer(UID));
	String[] n = new String[v.size()];
	for (int k = 0; k < n.length; k++)
	    n[k] = name(((Integer)v.elementAt(k)).intValue());
	sendApp(AID, new CAppAnswerEventMessage(answer(5, n)));
	// The master answer is sent only once a master UID is known; its second byte is 10 when that
	// master is this user, else 0.
	if (i[1] != 0)
	    sendApp(AID, new CAppAnswerEventMessage(new byte[] { 1, (byte)(i[1] == UID ? 10 : 0) }));
    }

    /**
     * Kind 2: the kind byte and the name; kind 5: each name as a length byte and its chars.
     */
    private byte[] answer(int kind, String[] n) {
	// For example answer(5, {"ann","bo"}) gives 5, 3, a, n, n, 2, b, o, while answer(2, {"ann"})
	// gives 2, a, n, n.
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	b.write(kind);
	for (int k = 0; k < n.length; k++) {
	    if (kind == 5)
		b.write(n[k].length());
	    byte[] s = new byte[n[k].length()];
	    // This String.getBytes form keeps the low eight bits of each char.
	    n[k].getBytes(0, s.length, s, 0);
	    b.write(s, 0, s.length);
	}
	return b.toByteArray();
    }

    public synchronized void receiveApp(int appID, Message m) {
	byte[] data = ((AppEventMessage)m).getData();
	// A frame whose first byte is 1, as the stand-alone agent sends on joining, asks to be told;
	// empty or other frames are ignored.
	if (data.length > 0 && data[0] == 1)
	    tell(appID);
    }

    public synchronized void addApplication(int AID, int SID, int AT) {
	// Recording the session lets later updates of that session reach this application through
	// tell.
	local.put(new Integer(AID), new Integer(SID));
    }

    public String getApplicationPath(int AT) {
	return getParameter("command" + AT);
    }

    public synchronized void removeApplication(int AID) {
	// FinishMessage goes out only for an application still in the table, so a second removal of
	// the same AID sends nothing.
	if (local.remove(new Integer(AID)) != null)
	    sendServer(new FinishMessage(AID));
    }

    public void error(int code) {
	switch (code) {
	// File-format and connect errors both read as no server.
	case Const.FILEWRONGFORMAT:
	case Const.UNABLETOCONNECT:
	    status.setText("No server");
	    break;
	case Const.UNABLETOLISTEN:
	    status.setText("Unable to listen on the local port");
	    break;
	case Const.CONNBROKEN:
	    status.setText("Connection to the server lost");
	    break;
	default:
	    status.setText("Error " + code);
	}
    }
}
