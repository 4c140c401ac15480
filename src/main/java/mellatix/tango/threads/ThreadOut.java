/*
 * Sends messages to one client connection from its own thread, taking them in order from a
 * MessageQueue that other threads fill through putMessage. A send error is logged and the loop
 * goes on to the next message. stop, which ThreadIn.stop calls, sets the exit flag and calls the
 * queue's unblock; the flag is checked only between messages.
 */
package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.structures.MessageQueue;

public class ThreadOut implements Runnable{
	private MessageQueue q;
	private Net net;
	private Thread th;
	
	static int number = 1;
	int thisno;

	private boolean exit;
	
	public ThreadOut(Socket socket){
		net=new Net(socket);

		q = new MessageQueue();
		th=new Thread(this);
		
		thisno=number;
		number=number+1;

		exit = false;
		th.start();
	}
	
	public void run() {
		Message msg;

		while(!exit) {
			msg = q.getMessage();
				
			try{
				net.send(msg);
			}catch(IOException e){
				System.out.println("ThreadOut: problems with sending messages "+e);
				e.printStackTrace();
			}
		}
		
		System.out.println("ThreadOut: thread stopped");
	}

	public synchronized void putMessage(Message msg) {
		q.putMessage(msg);
	}
	
	public synchronized void stop(){
		System.out.println("ThreadOut: stop called");
		System.out.flush();
		exit = true;
		q.unblock();
	}
}
