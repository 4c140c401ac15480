package mellatix.tango.structures;

import mellatix.tango.messages.Message;
import mellatix.tango.threads.AppThreadIn;
import mellatix.tango.threads.AppThreadOut;

/**
 * The handle of a stand-alone program, connected to the registrar's port.
 */
public class ApplicationHandle implements Handle {

    private AppThreadIn in;
    private AppThreadOut out;

    public ApplicationHandle(AppThreadIn in, AppThreadOut out) {
	this.in = in;
	this.out = out;
    }

    // ends the program's connection

    public void finish() {
	in.stop();
    }

    // a program has no window the daemon can raise, so nothing is sent

    public void setFocus() {
	System.out.println("ApplicationHandle: focus not supported for applications");
    }

    public void sendLAToApp(Message m) {
	out.putMessage(m);
    }
}
