package mellatix.tango.structures;

import java.util.Enumeration;
import java.util.Vector;

import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.threads.ThreadOut;

/**
 * The applications of one session with the ThreadOut of each one's user.
 * outVector and AIDVector are parallel.
 */
class ComSession {

	private Vector outVector = new Vector();
	private Vector AIDVector = new Vector();

	/**
	 * Adds an application; an AID already present is not added again.
	 */
	void addApplication(ThreadOut out, int AID) {
		Integer bufAID = new Integer(AID);
		if (AIDVector.indexOf(bufAID)==-1) {
			AIDVector.addElement(bufAID);
			outVector.addElement(out);
		}
		else System.out.println("ComSession: application "+AID+" already exists, cannot add");
	}

	void removeApplication(int AID) {
		int pos = AIDVector.indexOf(new Integer(AID));
		if (pos!=-1) {
			AIDVector.removeElementAt(pos);
			outVector.removeElementAt(pos);
		}
		else System.out.println("ComSession: application "+AID+" does not exist, cannot remove");
	}

	/**
	 * @return the application IDs (Integer) of the session.
	 */
	Enumeration getApps() {
		return ((Vector) AIDVector.clone()).elements();
	}

	/**
	 * Sends the event to every other application of the session, each copy carrying the
	 * recipient's AID. The sender gets nothing back.
	 */
	void send(Message m) {
		EventMessage event = (EventMessage) m;
		int sender = event.getAID();
		for (int i=0;i<AIDVector.size();i++) {
			int AID = ((Integer) AIDVector.elementAt(i)).intValue();
			if (AID!=sender)
				((ThreadOut) outVector.elementAt(i)).putMessage(new EventMessage(AID, event.getData()));
		}
	}

	void list() {
		for (int i=0;i<AIDVector.size();i++)
			System.out.println("Application " + AIDVector.elementAt(i));
	}
}
