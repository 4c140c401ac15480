/*
 * Reads messages from a connection to another demon on its own thread and dispatches them by type
 * to the handlers inherited from DemonProtocol. EVENT is tested before the switch; unknown types
 * are logged and ignored. A receive error tells the central server through connectionBrk and ends
 * the loop, after which the connection is closed.
 */
package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.Message;
import mellatix.tango.messages.Net;
import mellatix.tango.protocols.DemonProtocol;
import mellatix.tango.structures.CentralServer;
import mellatix.tango.consts.Const;

public class DemonThreadIn extends DemonProtocol implements Runnable{
	private Thread th;
	private boolean exit;
	
	private Net net;
	
	public DemonThreadIn(ThreadOut out, Socket socket, CentralServer cs){
		super(out, cs);

		this.net=new Net(socket);

		th=new Thread(this);
		exit=false;
		th.start();
	}
	
	public void run(){
		//temp objects
		Message msg;
		
		while(!exit){
			//receive
			try{
				msg=net.receive();
			}catch(IOException e){
				msg=null;
				e.printStackTrace();
				System.out.println("DemonThreadIn: connection closed");
				cs.connectionBrk();

				//kill the thread
				exit = true;
				// The loop test now fails, so control reaches net.close below.
				continue;
			}
			
			if(msg!=null){
				int type=msg.getType();

				//branch
				if(type==Const.EVENT)
					handleEVENT(msg);
				else switch(type){
					//message routing
					case Const.COMMAND:
						handleCOMMAND(msg);
						break;
				
					//Supervisor messages
					case Const.MASK:
						handleMASK(msg);
						break;
					case Const.MANS:
						handleMANS(msg);
						break;
					case Const.RASK:
						handleRASK(msg);
						break;
					case Const.RANS:
						handleRANS(msg);
						break;
					case Const.SUPD:
						handleSUPD(msg);
						break;

					//other messages
					case Const.LOGACC:
						handleLOGACC(msg);
						break;

					case Const.JASK:
						handleJASK(msg);
						break;
					case Const.JANS:
						handleJANS(msg);
						break;
					
					case Const.PING:
						handlePING(msg);
						break;
						
					default:
						System.out.println("DemonThreadIn: command not implemented");
						break;
				}
			}
			else
				System.out.println("DemonThreadIn: invalid message received");
		}
		
		net.close();
	}
	
	/**
	 * Only sets the flag; the loop notices it after the current receive returns.
	 */
	public void stop(){
		exit=true;
	}
	
}
