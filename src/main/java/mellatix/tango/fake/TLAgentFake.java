package mellatix.tango.fake;

import java.io.IOException;
import java.net.Socket;

import mellatix.tango.TLAgentApplication;
import mellatix.tango.messages.AppNet;

/**
 * An agent without the daemon: the user name and the master role are as given, and the data
 * goes through the relay FakeServer at host:port to every other fake agent. The frames are
 * those of a stand-alone program's agent.
 */
public class TLAgentFake extends TLAgentApplication {

    public TLAgentFake(String username, boolean ismaster, String host, int port) {
	super(relay(host, port));
	setStatus(username, ismaster);
    }

    private static AppNet relay(String host, int port) {
	try {
	    // a page read from a file has no host: the relay runs on this machine
	    return new AppNet(new Socket(host == null || host.length() == 0 ? "127.0.0.1" : host, port));
	}
	catch (IOException e) {
	    throw new IllegalStateException("TLAgentFake: no relay at " + host + ":" + port + ": " + e);
	}
    }
}
