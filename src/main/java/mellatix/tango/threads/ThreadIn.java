/*
 * Reads one client connection on a thread that the constructor starts, and dispatches each message
 * by type to the ServerProtocol handlers it inherits. EVENT and PING are tested before the switch.
 * On a receive error, a nonzero UID is logged out before the thread stops. stop ends the loop,
 * stops the paired output thread and closes the connection.
 */
package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.protocols.ServerProtocol;
import mellatix.tango.consts.Const;

public class ThreadIn extends ServerProtocol implements Runnable{
	private boolean exit; 
	private Thread th;
	
	public ThreadIn(ComThread comThread, DbThread dbThread, ThreadOut out, Socket socket, Timeout tt){
		super(out, comThread, dbThread, tt);
		// n and out are fields inherited from ServerProtocol. n must be set before the thread
		// starts, because run reads from it at once.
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
				if(type==Const.EVENT)
					handleEVENT(msg);
				else if(type==Const.PING)
					handlePING(msg);
				else switch(type){
					//login messages
					case Const.FINISH:
						handleFINISH(msg);
						break;
					
					case Const.LOGIN:
						handleLOGIN(msg);
						break;
					case Const.LOGOUT:
						handleLOGOUT(msg);
						// After a LOGOUT the thread stops itself: the loop exits and the
						// connection is closed, so nothing more is read from it.
						stop();
						break;
					
					//group messages
					case Const.STARTED:
						handleSTARTED(msg);
						break;
					case Const.GROUP_EVENT:
						handleGROUP_EVENT(msg);
						break;
					
					//Supervisor messages
					case Const.MASTER:
						handleMASTER(msg);
						break;
					case Const.MANS:
						handleMANS(msg);
						break;
					case Const.RANS:
						handleRANS(msg);
						break;
					case Const.RJOIN:
						handleRJOIN(msg);
						break;
						
					//other messages
					case Const.JOIN:
						handleJOIN(msg);
						break;
					case Const.JANS:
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

	public void stop(){
		System.out.println("ThreadIn: thread ended");
		exit=true;
		out.stop();
		n.close();
	}
}
