package mellatix.tango.messages;

import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: PingMessage<BR>
 *
 * A message of type 51 without content.
 */

public class PingMessage extends Message {

/**
 * This constructor makes a new ping message.
 */
    public PingMessage( ) {
        // Carries no payload. Net.receive builds it without reading further.
        this.type = Const.PING;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // Only the tag is written.
        out.writeInt(Const.PING);
        out.flush();
    }
}
