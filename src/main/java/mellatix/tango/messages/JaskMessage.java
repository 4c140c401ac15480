package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: JaskMessage<BR>
 *
 *This message is send from the client, whenever a new user associated with a local session has to be joined to there session.
 *
 *@see JansMessage
 */

public class JaskMessage extends Message {

    /**
     * Wire order after tag 15 is AT, SID, UID. The constructor takes its arguments in the same
     * order.
     */
    private int UID;
    private int SID;
    private int AT;

/**
 * This constructor makes a new object with given values.
 * @param _AT attributes an application type to the object
 * @param _UID Unique personality ID associated with the client
 * @param _SID session id own to an application instance at a local machine
 */
    public JaskMessage( int _AT, int _SID, int _UID ) {
        this.AT = _AT;
        this.SID = _SID;
        this.UID = _UID;
        this.type = Const.JASK;
    }

    /**
     * This constructor creates a JaskMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    JaskMessage(DataInputStream in)
        throws IOException    {
            // The type tag 15 was consumed by Net.receive.
            this.AT=in.readInt();
            this.SID=in.readInt();
            this.UID=in.readInt();
            this.type=Const.JASK;
    }

    /**
     * Send this object to a given DataOutputStream in a byte representation.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // The order must stay in step with the stream constructor.
        out.writeInt(Const.JASK);
        out.writeInt(this.AT);
        out.writeInt(this.SID);
        out.writeInt(this.UID);
        out.flush();
    }

    // Methods of JaskMessage
    public int getUID( ) {
        return this.UID;
    }

    public int getSID( ) {
        return this.SID;
    }

    public int getAT( ) {
        return this.AT;
    }
}
