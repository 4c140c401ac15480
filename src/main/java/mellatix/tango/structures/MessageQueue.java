package mellatix.tango.structures;

import java.util.Vector;

import mellatix.tango.messages.EmptyMessage;
import mellatix.tango.messages.Message;

/**
 * The MessageQueue class implements a queue of messages related to the handlers.
 */
public class MessageQueue extends Vector {

	/**
	 * Puts a message in the queue.
	 * 
	 * @param mess the message to put.
	 */
	public synchronized void putMessage(Message mess) {
		addElement(mess);
		notify();	
	}

	/**
	 * Removes the first element of the queue, waiting if the queue is empty.
	 * 
	 * @return the removed element.
	 */
	public synchronized Message getMessage() {
		while (isEmpty()) {
			try {
				wait();
			} 
			catch (Exception e) {
				System.out.println("MessageQueue: "+e);
				e.printStackTrace();
				}
			}
		Message mess = (Message) firstElement();
		removeElementAt(0);
		return mess;
	}

	/**
	 * Puts an empty message at the end of the queue.
	 */
	public synchronized void unblock() {
		addElement(new EmptyMessage());
		notify();
	}

	/**
	 * Checks if the queue is empty.
	 * 
	 * @return true if the queue is empty, false otherwise.
	 */
	public synchronized boolean empty() {
		return isEmpty();
	}

	/**
	 * Clears the queue.
	 */
	public synchronized void clear() {
		removeAllElements();
	}
}
