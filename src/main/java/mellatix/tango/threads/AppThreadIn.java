/*
 * Serves one local application's connection on its own thread. It reads a preamble of three
 * integers (aid, PID, SID) and calls initAID. It then registers itself and its paired AppThreadOut
 * with the registrar and passes each received event message to the inherited handleAPPEVENT. On a
 * receive error it reports AID as terminated to the local application table and stops, which also
 * stops the output thread and closes the connection.
 */
package mellatix.tango.threads;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.AppNet;
import mellatix.tango.protocols.ApplicationProtocol;
import mellatix.tango.structures.LocalApplications;
import mellatix.tango.structures.Registrar;

public class AppThreadIn extends ApplicationProtocol implements Runnable{
	private AppNet net;
	private AppThreadOut out;
	private Thread th;
	private boolean exit;
	
	private Registrar reg;
	
	public AppThreadIn(Socket socket,AppThreadOut out, LocalApplications lapps, Registrar reg){
		super(lapps);

		this.out=out;
		net=new AppNet(socket);
		this.reg=reg;
		th=new Thread(this);
		exit = false;
		th.start();
	}
	
	public void run(){
		AppEventMessage evmsg;
		int aid,PID,SID;
	
		//get application preamble
		aid=net.getData();
		PID=net.getData();
		SID=net.getData();
			
		//register AID and AppThreads with the registrar
		initAID(aid);
		reg.registerApplication(this, out, aid, PID, SID);
		
		//receive loop
		while(!exit){
			//receive
			try{
				evmsg=net.receive();
			}catch(IOException e){
				evmsg=null;
				e.printStackTrace();
				
				//remove this application from all structures
				System.out.println("AppThreadIn: removing application from demon structures");
				lapps.terminated(AID);
				
				stop();
				return;
			}
			
			if(evmsg!=null){
				handleAPPEVENT(evmsg);
			}
			else
				System.out.println("AppThreadIn: Error: invalid message received");
		}
	}

	public void stop(){
		exit=true;
		out.stop();
		net.close();
	}
}
