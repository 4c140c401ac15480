/*
 * Routes messages between users. It keeps a registry pairing each UID with its ThreadOut, plus a
 * queue that run drains into a ComSessionTable. putMessage feeds that queue. sendTo skips the
 * table and queues a message straight onto one user's ThreadOut. The registry is two parallel
 * vectors kept at matching indexes by the synchronized add and remove methods.
 */
package mellatix.tango.threads;

import java.util.Vector;

import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.structures.ComSessionTable;
import mellatix.tango.structures.MessageQueue;

public class ComThread extends Thread{
	
	private Vector out;
	private Vector UIDVector;
	private MessageQueue q;

	private ComSessionTable table;
	
	public ComThread(){
		out = new Vector();
		UIDVector = new Vector();
		q=new MessageQueue();
		table=new ComSessionTable();
	}

	/**
	 * Queued messages go to the session table one at a time, in queue order. A FINISH removes its
	 * application, and a REMOVEUPDATE its session, after the events queued before them.
	 */
	public void run(){
		Message msg;

		System.out.println("ComThread: Commutation thread started");

		while(true){
			//get message
			msg=q.getMessage();
			
			//handle message
			if(msg instanceof FinishMessage)
				table.removeApplication(((FinishMessage)msg).getAID());
			else if(msg instanceof SupdMessage)
				table.removeSession(((SupdMessage)msg).getSID());
			else
				table.putMessage(msg);
		}
	}

	public synchronized void addThread(ThreadOut tout, int UID){
		Integer UIDObject = new Integer(UID);

		//check if UID already exists
		if(UIDVector.contains(UIDObject)){
			System.out.println("ComThread: user "+UID+" already registered");
			return;
		}
	
		UIDVector.addElement(UIDObject);
		out.addElement(tout);

		System.out.println("ComThread: TOut registered in ComThread, current number of threads "+out.size());
	}

	public synchronized void removeThread(ThreadOut tout){
		int index;

		index=out.indexOf(tout);
		if(index!=-1){
			// Removing from both vectors at the same index keeps the UID at each position paired
			// with the ThreadOut at that position.
			out.removeElementAt(index);
			UIDVector.removeElementAt(index);
			System.out.println("ComThread: TOut removed from ComThread, current number of threads "+out.size());
		}
		else
			System.out.println("ComThread: thread tout does not exist, cannot remove");
	}

	public synchronized ThreadOut getThread(int UID){
		ThreadOut tout;
		Integer UIDObject;
		int index;

		UIDObject=new Integer(UID);
		// Vector.indexOf compares with equals, so a new Integer with the same value finds the
		// stored entry.
		index=UIDVector.indexOf(UIDObject);
		if(index!=-1)
			tout=(ThreadOut)out.elementAt(index);
		else{
			System.out.println("ComThread: user "+UID+" not registered ");
			tout=null;
		}

		return tout;
	}

	public void sendTo(int UID, Message msg){
		ThreadOut tout;

		// For an unregistered UID getThread logs and returns null, and the message is dropped.
		tout=getThread(UID);
		if(tout!=null)
			tout.putMessage(msg);
	}

	public synchronized void putMessage(Message msg){
		q.putMessage(msg);
	}

	/**
	 * Returns the registry vector itself rather than a copy, so later additions and removals show
	 * through it.
	 */
	public Vector getAllThreads(){
		return out;
	}
	
	public ComSessionTable getSessionTable(){
		return table;
	}
}
