/*
 * Accepts incoming TCP connections on a daemon thread that the constructor starts, and hands each
 * accepted socket to the registrar. A failed accept is logged, reported to the registrar through
 * errorAcc, and ends the thread. stop only clears a flag, so the loop sees it only after the next
 * accept returns. That connection is not passed to handleConnection; the server socket is closed
 * instead.
 */
package mellatix.tango.threads;

import java.net.ServerSocket;
import java.net.Socket;

import netscape.security.PrivilegeManager;

import mellatix.tango.structures.Registrar;

public class AcceptThread implements Runnable{
	
	private ServerSocket serverSocket;
	private Thread th;
	private Registrar reg;
	
	private boolean noexit;

	public AcceptThread(ServerSocket serverSocket, Registrar reg) {
		this.serverSocket = serverSocket;
		this.reg=reg;
		noexit = true;

		th = new Thread(this);
		th.setDaemon(true);
		th.start();
	}

	
	public void run() {
		Socket sock;		/** Socket of incoming connection
					 */

		System.out.println("AcceptThread: thread started");

		PrivilegeManager.enablePrivilege("30Capabilities");
		
		while (true) {
			try {
				sock = serverSocket.accept();
			} catch (Exception e) {
				System.out.println("AcceptThread Err: "+e);
				sock = null;
				e.printStackTrace();
				System.out.println("AcceptThread: terminating thread");
				// A failed accept is reported to the registrar and ends the thread.
				reg.errorAcc();
				return;
			}
			
			if(noexit)
				reg.handleConnection(sock);
			else
				try{
					serverSocket.close();
				}catch(Exception e){
					System.out.println("AcceptThread: "+e);
					e.printStackTrace();
				}

			// leave once the thread was stopped
			if(!noexit)
				return;
		}

	}
	
	public void stop(){
		noexit=false;
	}

}
