package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 *TANGO: EmptyMessage <BR>
 * this message is used, when the ServerConnection wants to get new messages.
 */

public class EmptyMessage extends Message {
	
    /**
     * A method named like the class; it does nothing.
     */
    public void EmptyMessage()
    {
    	// there is nothing to do
    }
    /**
     * Sends nothing.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
    throws IOException
    {
    	// nothing to do here as well
    }
}
