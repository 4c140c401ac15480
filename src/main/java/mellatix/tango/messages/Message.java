package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 *TANGO: Message<BR>
 *
 * The base of every message. Each subclass sets type to its tag and writes the tag and
 * its fields in send.
 */

public abstract class Message {

    /**
     * The message tag, as it goes on the wire.
     */
    protected int type;

    /**
     * @return the type attribute
     */
    public int getType() {
        return type;
    }

    /**
     * Sends this message in its byte representation to the given stream.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    abstract void send(DataOutputStream out) throws IOException;
}
