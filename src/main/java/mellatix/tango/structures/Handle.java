package mellatix.tango.structures;

import mellatix.tango.messages.Message;

/**
 * A local application's handle, as LocalApplications keeps it: an applet, a page script,
 * a bean or a stand-alone program.
 */
public interface Handle {

    /**
     * Closes the application.
     */
    public void finish();

    /**
     * Brings the application to the front.
     */
    public void setFocus();

    /**
     * Delivers a message to the application.
     */
    public void sendLAToApp(Message m);
}
