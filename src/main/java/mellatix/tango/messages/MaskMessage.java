package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: MaskMessage<BR>
 *
 * This message is created, when a client is started and wants to get the master rights.
 *
 *The typ attribute is, in accordance to the type specification in the super class, set to 9.
 *Its structure is as follows:
 *
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *	<tr>
 *		<td>&nbsp;</td>
 *		<td>SID</td>
 *		<td>UID</td>
 *	</tr>
 *	<tr>
 *		<td>value</td>
 * 		<td>9</td>
 *		<td>SID</td>
 *		<td>UID</td>
 *	</tr>
 * </table>
 */

public class MaskMessage extends Message {

    /**
     * UID is declared first, but the wire order is SID, then UID.
     */
    private int UID;
    private int SID;

/**
 * This constructor makes a new object with given data.
 * @param _SID session id own to an application instance at a local machine
 * @param _UID user id to reject starting one by mask.
 */
    public MaskMessage( int _SID, int _UID ) {
        this.SID = _SID;
        this.UID = _UID;
        this.type = Const.MASK;
    }

    /**
     * This constructor creates a new MaskMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    MaskMessage(DataInputStream in)
        throws IOException    {
            // The type tag 9 was consumed by Net.receive.
            this.SID=in.readInt();
            this.UID=in.readInt();
            this.type=Const.MASK;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // SID goes before UID, matching the stream constructor.
        out.writeInt(Const.MASK);
        out.writeInt(this.SID);
        out.writeInt(this.UID);
        out.flush();
    }

    // Methods of MaskMessage
    public int getUID( ) {
        return this.UID;
    }

    public int getSID( ) {
        return this.SID;
    }
}
