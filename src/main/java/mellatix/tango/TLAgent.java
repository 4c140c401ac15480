package mellatix.tango;

import java.util.Vector;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;
import mellatix.tango.consts.Const;

/**
 * One per running program: owns the connection, keeps the master status, the user name and
 * the participants' names, and tells its TAgent of data, master changes, joins, leaves and
 * focus.
 */
public abstract class TLAgent {

    /**
     * How long a new agent waits for the control applet's answers.
     */
    static final int ANSWER_WAIT = 10000;

    private TAgent agent;
    private boolean master;
    private boolean masterKnown;
    private String userName;
    private Vector participants;

    /**
     * Sends the bytes to the others of the session.
     */
    protected abstract void send(byte[] data);

    /**
     * Leaves the session and closes the connection.
     */
    public abstract void exit();

    synchronized void setAgent(TAgent agent) {
	this.agent = agent;
    }

    public synchronized boolean isMaster() {
	return master;
    }

    public synchronized String getUserName() {
	return userName == null ? "" : userName;
    }

    synchronized String getMasterName() {
	return master ? getUserName() : "";
    }

    public synchronized String[] getParticipantsNames() {
	if (participants == null || participants.isEmpty())
	    return new String[] { getUserName() };
	String[] names = new String[participants.size()];
	participants.copyInto(names);
	return names;
    }

    /**
     * Sets what the agent is told from the start, without asking the control applet.
     */
    protected synchronized void setStatus(String userName, boolean master) {
	this.userName = userName;
	this.master = master;
	masterKnown = true;
    }

    /**
     * Waits, bounded, until the control applet has told the user name, the participants and
     * the master status.
     */
    synchronized void waitForAnswers() {
	long end = System.currentTimeMillis() + ANSWER_WAIT;
	long left;
	while ((userName == null || participants == null || !masterKnown)
	       && (left = end - System.currentTimeMillis()) > 0) {
	    try {
		wait(left);
	    }
	    catch (InterruptedException e) {
		return;
	    }
	}
    }

    /**
     * A message from the daemon: data (31) for the TAgent, or the control applet's answer (30).
     */
    protected void receive(AppEventMessage m) {
	if (m.getType() == Const.DATA) {
	    TAgent a;
	    synchronized (this) {
		a = agent;
	    }
	    if (a != null)
		a.deliver(m.getData());
	}
	else if (m.getType() == Const.CONTROL) {
	    answer(m instanceof CAppAnswerEventMessage ? (CAppAnswerEventMessage)m
		   : new CAppAnswerEventMessage(m.getData()));
	}
    }

    private void answer(CAppAnswerEventMessage m) {
	TAgent a;
	Vector joined = new Vector(), left = new Vector();
	boolean changed = false;
	synchronized (this) {
	    a = agent;
	    switch (m.getAnswerType()) {
	    case 1:
		changed = masterKnown && master != m.isMaster();
		master = m.isMaster();
		masterKnown = true;
		break;
	    case 2:
		userName = m.getUsername();
		break;
	    case 5:
		Vector now = m.getParticipants();
		if (participants != null) {
		    for (int i = 0; i < now.size(); i++)
			if (!participants.contains(now.elementAt(i))) joined.addElement(now.elementAt(i));
		    for (int i = 0; i < participants.size(); i++)
			if (!now.contains(participants.elementAt(i))) left.addElement(participants.elementAt(i));
		}
		participants = now;
		break;
	    }
	    notifyAll();
	}
	if (a == null)
	    return;
	if (changed)
	    a.fireMasterChanged(isMaster(), getMasterName());
	for (int i = 0; i < joined.size(); i++)
	    a.fireParticipant((String)joined.elementAt(i), true);
	for (int i = 0; i < left.size(); i++)
	    a.fireParticipant((String)left.elementAt(i), false);
    }

    void focus(boolean focus) {
	TAgent a;
	synchronized (this) {
	    a = agent;
	}
	if (a != null)
	    a.fireFocusAssigned(focus);
    }
}
