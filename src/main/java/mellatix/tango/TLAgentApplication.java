package mellatix.tango;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.AppNet;
import mellatix.tango.messages.CAppRequestEventMessage;
import mellatix.tango.consts.Const;

/**
 * The agent of a stand-alone program that the daemon launched with the arguments
 * sid, aid, at and port: it connects to the daemon's local port and registers there.
 * The frames go both ways as AppNet frames.
 */
public class TLAgentApplication extends TLAgent implements Runnable {

    private AppNet net;
    private boolean exit;

    public TLAgentApplication(String[] args) throws TangoException {
	this(join(args));
	sendMessage(new CAppRequestEventMessage(new byte[] { 1 }));
	waitForAnswers();
    }

    /**
     * An agent over an open connection of AppNet frames; its own thread reads them.
     */
    protected TLAgentApplication(AppNet net) {
	this.net = net;
	Thread th = new Thread(this);
	th.setDaemon(true);
	th.start();
    }

    /**
     * Connects to the daemon's port and writes the preamble that AppThreadIn reads: AID, SID, AT.
     */
    private static AppNet join(String[] args) throws TangoException {
	try {
	    int sid = Integer.parseInt(args[0]);
	    int aid = Integer.parseInt(args[1]);
	    int at = Integer.parseInt(args[2]);
	    Socket socket = new Socket("127.0.0.1", Integer.parseInt(args[3]));
	    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
	    out.writeInt(aid);
	    out.writeInt(sid);
	    out.writeInt(at);
	    out.flush();
	    return new AppNet(socket);
	}
	catch (Exception e) {
	    throw new TangoException("TLAgentApplication: cannot join: " + e);
	}
    }

    public void run() {
	while (!exit) {
	    try {
		receive(net.receive());
	    }
	    catch (IOException e) {
		if (!exit)
		    System.out.println(getClass().getName() + ": connection closed " + e);
		return;
	    }
	}
    }

    private synchronized void sendMessage(AppEventMessage m) {
	try {
	    net.send(m);
	}
	catch (IOException e) {
	    System.out.println(getClass().getName() + ": unable to send " + e);
	}
    }

    protected void send(byte[] data) {
	sendMessage(new AppEventMessage(Const.DATA, data));
    }

    public void exit() {
	exit = true;
	net.close();
    }
}
