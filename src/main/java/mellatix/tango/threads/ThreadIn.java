package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.protocols.ServerProtocol;

public class ThreadIn extends ServerProtocol implements Runnable{
	private boolean exit; 
	private Thread th;
	
	public ThreadIn(ComThread comThread, DbThread dbThread, ThreadOut out, Socket socket, Timeout tt){
		super(out, comThread, dbThread, tt);
		// The inherited n must be set before the thread starts, because run reads from it at once.
		n=new Net(socket);
		th=new Thread(this);
		exit = false;
		th.start();
	}

	public void run(){
		int type;
		Message msg;

		System.out.println("ThreadIn: Input thread started");

		while(!exit){
			//receive
			try{
				msg=n.receive();
			}catch(IOException e){
				System.out.println("ThreadIn: Connection broken:"+e);
				msg=null;
				e.printStackTrace();
				// UID 0 means no user is logged in, so no logout is attempted.
				if(UID != 0){
					System.out.println("ThreadIn: Trying to logout user "+UID);
					logout();
				}
				stop();
				return;
			}

			if(msg!=null){
				type=msg.getType();

				//branch
				if(type==3)
					handleEVENT(msg);
				else if(type==51)
					handlePING(msg);
				else switch(type){
					//login messages
					case 2:
						handleFINISH(msg);
						break;
					
					case 11:
						handleLOGIN(msg);
						break;
					case 13:
						handleLOGOUT(msg);
						// After a LOGOUT the connection is shut down: the ThreadOut stops and the
						// Net is closed.
						stop();
						break;
					
					//group messages
					case 44:
						handleSTARTED(msg);
						break;
					case 50:
						handleGROUP_EVENT(msg);
						break;
					
					//Supervisor messages
					case 8:
						handleMASTER(msg);
						break;
					case 10:
						handleMANS(msg);
						break;
					case 6:
						handleRANS(msg);
						break;
					case 4:
						handleRJOIN(msg);
						break;
						
					//other messages
					case 14:
						handleJOIN(msg);
						break;
					case 16:
						handleJANS(msg);
						break;
					
					default:
						System.out.println("ThreadIn: error: command not implemented");
				}
			}
			else
				System.out.println("ThreadIn: error: invalid message received");
		}
	}

	/**
	 * Stops the paired ThreadOut and closes the Net; the receive loop ends at its next exit check.
	 */
	public void stop(){
		System.out.println("ThreadIn: thread ended");
		exit=true;
		out.stop();
		n.close();
	}
}
