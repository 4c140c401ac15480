/*
 * Sends messages to a local application's connection from its own thread, taking them in order
 * from a MessageQueue that other threads fill through putMessage. A send error is logged and the
 * loop continues. stop sets the exit flag and calls the queue's unblock; the flag is checked only
 * between messages.
 */
package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.AppNet;
import mellatix.tango.messages.Message;
import mellatix.tango.structures.MessageQueue;

public class AppThreadOut implements Runnable{
	private MessageQueue q;
	private AppNet net;
	private Thread th;
	
	static int number = 1;
	int thisno;

	private boolean exit;
	
	public AppThreadOut(Socket socket){
		net=new AppNet(socket);

		q = new MessageQueue();
		th=new Thread(this);
		
		// The shared static counter starts at 1, so the first instance gets thisno 1, the second
		// 2, and so on.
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
				System.out.println("AppThreadOut: problems with sending messages "+e);
				e.printStackTrace();
			}
		}
	}

	public synchronized void putMessage(Message msg) {
		q.putMessage(msg);
	}
	
	public void stop(){
		exit = true;
		q.unblock();
	}
}
