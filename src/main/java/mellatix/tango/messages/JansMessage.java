package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: JansMessage<BR>
 *
 *This message is send from the client, whenever a new user associated with a local session has to be joined to there session.
 *
 *@see JaskMessage
 */

public class JansMessage extends Message {

    /**
     * Wire order after tag 16 is AT, SID, UID, answer. The constructor takes its arguments in the
     * same order.
     */
    private int UID;
    private int SID;
    private int AT;
    private int answer;

/**
 * This constructor makes a new object with given values.
 * @param _AT attributes an application type to the object
 * @param _UID Unique personality ID associated with the client
 * @param _SID session id own to an application instance at a local machine
 * @param _answer the answer
 */
    public JansMessage( int _AT, int _SID, int _UID, int _answer ) {
        this.AT = _AT;
        this.SID = _SID;
        this.UID = _UID;
        this.answer = _answer;
        this.type = Const.JANS;
    }

    /**
     * This constructor creates a JansMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    JansMessage(DataInputStream in)
        throws IOException    {
            // The type tag 16 was consumed by Net.receive before this runs.
            this.AT=in.readInt();
            this.SID=in.readInt();
            this.UID=in.readInt();
            this.answer=in.readInt();
            this.type=Const.JANS;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // Fields go out in the order the stream constructor reads them.
        out.writeInt(Const.JANS);
        out.writeInt(this.AT);
        out.writeInt(this.SID);
        out.writeInt(this.UID);
        out.writeInt(this.answer);
        out.flush();
    }

    // Methods of JansMessage
    public int getUID( ) {
        return this.UID;
    }

    public int getSID( ) {
        return this.SID;
    }

    public int getAT( ) {
        return this.AT;
    }

    public int getAnswer( ) {
        return this.answer;
    }
}
