package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: JoinMessage<BR>
 *This message is send from the client, when he/she wants to open a new local session.
 *Normally a new local unique session id is attributed to the application instance that
 *runs in java and the actual session at the server side.
 */

public class JoinMessage extends Message {

    /**
     * Wire order after tag 14 is AT, then SID.
     */
    private int SID;
    private int AT;

/**
 * This constructor makes a new object with given values.
 * @param _AT attributes an application type to the object
 * @param _SID session id own to an application instance at a local machine
 */
    public JoinMessage( int _AT, int _SID ) {
        this.AT = _AT;
        this.SID = _SID;
        this.type = Const.JOIN;
    }

    /**
     * This constructor creates a JoinMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    JoinMessage(DataInputStream in)
        throws IOException {
            // The type tag 14 was consumed by Net.receive.
            this.AT=in.readInt();
            this.SID=in.readInt();
            this.type=Const.JOIN;
    }

    /**
     * Send this object to a given DataOutputStream in a byte representation.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // AT goes before SID, as the stream constructor expects.
        out.writeInt(Const.JOIN);
        out.writeInt(this.AT);
        out.writeInt(this.SID);
        out.flush();
    }

    // Methods of JoinMessage
    public int getAT( ) {
        return this.AT;
    }
    public int getSID( ) {
        return this.SID;
    }
}
