package mellatix.tango;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The agent every collaborative application talks to. It keeps the listener tables and
 * sends through its TLAgent, which owns the connection. Data goes out with its channel as
 * the first byte (the layout page scripts use too); what arrives is handed, without that
 * byte, to the data listeners of its channel.
 */
public class TAgent {

    private TLAgent tla;

    /**
     * Integer channel -> Vector of TDataListener.
     */
    private Hashtable dataListeners = new Hashtable();
    private Vector controlListeners = new Vector();
    private Vector participantsListeners = new Vector();
    private Vector focusListeners = new Vector();

    public TAgent(TLAgent tla) {
	this.tla = tla;
	tla.setAgent(this);
    }

    public void addTDataListener(TDataListener l) {
	addTDataListener(0, l);
    }

    public synchronized void addTDataListener(int channel, TDataListener l) {
	Integer key = new Integer(channel & 0xff);
	Vector v = (Vector)dataListeners.get(key);
	if (v == null) {
	    v = new Vector();
	    dataListeners.put(key, v);
	}
	if (!v.contains(l))
	    v.addElement(l);
    }

    public synchronized void removeTDataListener(TDataListener l) {
	Enumeration e = dataListeners.elements();
	while (e.hasMoreElements())
	    ((Vector)e.nextElement()).removeElement(l);
    }

    /**
     * The new listener is told the current master status at once.
     */
    public void addTControlListener(TControlListener l) {
	controlListeners.addElement(l);
	l.masterChanged(isMaster(), tla.getMasterName());
    }

    public void removeTControlListener(TControlListener l) {
	controlListeners.removeElement(l);
    }

    public void addTParticipantsListener(TParticipantsListener l) {
	participantsListeners.addElement(l);
    }

    public void addTFocusListener(TFocusListener l) {
	focusListeners.addElement(l);
    }

    public boolean isMaster() {
	return tla.isMaster();
    }

    public String getUserName() {
	return tla.getUserName();
    }

    /**
     * @return the names of the session's participants, this user included
     */
    public String[] getParticipantsNames() {
	return tla.getParticipantsNames();
    }

    public void send(byte[] data) {
	send(0, data);
    }

    public void send(int channel, byte[] data) {
	byte[] b = new byte[data.length + 1];
	b[0] = (byte)channel;
	System.arraycopy(data, 0, b, 1, data.length);
	tla.send(b);
    }

    public void exit() {
	tla.exit();
    }

    // called by the TLAgent

    void deliver(byte[] b) {
	if (b.length == 0)
	    return;
	byte[] data = new byte[b.length - 1];
	System.arraycopy(b, 1, data, 0, data.length);
	Vector v;
	synchronized (this) {
	    v = (Vector)dataListeners.get(new Integer(b[0] & 0xff));
	    if (v == null)
		return;
	    v = (Vector)v.clone();
	}
	for (int i = 0; i < v.size(); i++) {
	    // a listener that fails on one message does not end the connection
	    try {
		((TDataListener)v.elementAt(i)).receive(data);
	    }
	    catch (RuntimeException e) {
		e.printStackTrace();
	    }
	}
    }

    void fireMasterChanged(boolean master, String name) {
	Vector v = (Vector)controlListeners.clone();
	for (int i = 0; i < v.size(); i++)
	    ((TControlListener)v.elementAt(i)).masterChanged(master, name);
    }

    void fireParticipant(String name, boolean joined) {
	Vector v = (Vector)controlListeners.clone();
	for (int i = 0; i < v.size(); i++) {
	    if (joined) ((TControlListener)v.elementAt(i)).participantJoined(name);
	    else ((TControlListener)v.elementAt(i)).participantLeft(name);
	}
	v = (Vector)participantsListeners.clone();
	for (int i = 0; i < v.size(); i++) {
	    if (joined) ((TParticipantsListener)v.elementAt(i)).participantJoined(name);
	    else ((TParticipantsListener)v.elementAt(i)).participantLeft(name);
	}
    }

    void fireFocusAssigned(boolean focus) {
	Vector v = (Vector)focusListeners.clone();
	for (int i = 0; i < v.size(); i++)
	    ((TFocusListener)v.elementAt(i)).focusAssigned(focus);
    }
}
