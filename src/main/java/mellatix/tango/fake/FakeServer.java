/*
 * Relays frames among fake agents. main listens on the port in the first argument, wraps each
 * accepted socket in an AppNet, adds it to one Vector shared by every connection and starts a
 * thread for it. Each thread reads frames from its own connection and writes each one to all the
 * others while holding the Vector's lock, so the list cannot change mid-pass. A read failure
 * removes and closes that connection and ends its thread.
 */
package mellatix.tango.fake;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.AppNet;

/**
 * The relay of the fake agents: passes each frame to every other connection.
 * command-line invocation:
 *    java mellatix.tango.fake.FakeServer PORT
 */
public class FakeServer implements Runnable {

    /** The connections of this relay. */
    private Vector nets;
    private AppNet net;

    FakeServer(AppNet net, Vector nets) {
	this.net = net;
	this.nets = nets;
    }

    public static void main(String[] args) throws IOException {
	ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
	System.out.println("FakeServer: relay started on port " + server.getLocalPort());
	Vector nets = new Vector();
	while (true) {
	    Socket s = server.accept();
	    AppNet net = new AppNet(s);
	    nets.addElement(net);
	    new Thread(new FakeServer(net, nets)).start();
	}
    }

    public void run() {
	while (true) {
	    AppEventMessage m;
	    try {
		m = net.receive();
	    }
	    catch (IOException e) {
		nets.removeElement(net);
		net.close();
		return;
	    }
	    synchronized (nets) {
		for (int i = 0; i < nets.size(); i++) {
		    AppNet other = (AppNet)nets.elementAt(i);
		    if (other != net) {
			try {
			    other.send(m);
			}
			catch (IOException e) {
			    System.out.println("FakeServer: unable to send " + e);
			}
		    }
		}
	    }
	}
    }
}
