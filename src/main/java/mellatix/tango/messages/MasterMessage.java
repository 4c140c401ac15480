package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: MasterMessage<BR>
 *
 * This message is created, when a client wants to become the master of the executing session.
 *
 *The typ attribute is, in accordance to the type specification in the super class, set to 8.
 *Its structure is as follows:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *	<tr>
 *		<td>&nbsp;</td>
 *		<td>value</td>
 *		<td colspan=8>SID</td>
 *	</tr>
 *	<tr>
 *		<td>value</td>
 * 		<td colspan=2>8</td>
 *		<td colspan=8>SID</td>
 *	</tr>
 * </table>
 *
 * <ul><b>attributes</b>
 *          <li>int SID: the session id
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li>MasterMessage(int SID): Constructor to create a message.
 *          <li>MasterMessage(DataInputStream in): A constructor to recreate the message out of a given
 *                 DataInputStream. The implementation of that constructor can be found in the Java Source Code.
 *                 For further information read the constructors documentation.
 *          <li>void send(DataOutputStream out): A method to send the message.
 *          <li>int getSID( ): returns the attribute SID
 * </ul>
 *
 */

public class MasterMessage extends Message {

    /**
     * SID is the only payload after tag 8.
     */
    private int SID;

/**
 * This constructor makes a new object with attribute SID.
 * @param _SID session id own to an application instance at a local machine
 */
    public MasterMessage( int _SID ) {
        this.SID = _SID;
        this.type = Const.MASTER;
    }

    /**
     * This constructor cteates a new MasterMessage before receiving it from the Net class.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    MasterMessage(DataInputStream in)
        throws IOException    {
            // The type tag 8 was consumed by Net.receive.
            this.SID=in.readInt();
            this.type=Const.MASTER;
    }

    /**
     * Send this object to a given DataOutputStream in a byte representation.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // Tag first, then SID, as Net.receive expects.
        out.writeInt(Const.MASTER);
        out.writeInt(this.SID);
        out.flush();
    }

    // Methods of MasterMessage
    public int getSID( ) {
            return this.SID;
    }
}
