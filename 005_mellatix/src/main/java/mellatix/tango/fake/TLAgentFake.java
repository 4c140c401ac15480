package mellatix.tango.fake;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.TLAgent;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.AppNet;

/**
 * An agent without the daemon: the user name and the master role are as given, and the data
 * goes through the relay FakeServer at host:port to every other fake agent.
 */
public class TLAgentFake extends TLAgent implements Runnable {

    private AppNet net;
    private boolean exit;

    public TLAgentFake(String username, boolean ismaster, String host, int port) {
	setStatus(username, ismaster);
	try {
	    // a page read from a file has no host: the relay runs on this machine
	    net = new AppNet(new Socket(host == null || host.length() == 0 ? "127.0.0.1" : host, port));
	}
	catch (IOException e) {
	    throw new IllegalStateException("TLAgentFake: no relay at " + host + ":" + port + ": " + e);
	}
	Thread th = new Thread(this);
	th.setDaemon(true);
	th.start();
    }

    public void run() {
	while (!exit) {
	    try {
		receive(net.receive());
	    }
	    catch (IOException e) {
		if (!exit)
		    System.out.println("TLAgentFake: connection closed " + e);
		return;
	    }
	}
    }

    protected synchronized void send(byte[] data) {
	try {
	    net.send(new AppEventMessage(31, data));
	}
	catch (IOException e) {
	    System.out.println("TLAgentFake: unable to send " + e);
	}
    }

    public void exit() {
	exit = true;
	net.close();
    }
}
