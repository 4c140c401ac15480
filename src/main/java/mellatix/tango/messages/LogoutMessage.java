package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: LogoutMessage<BR>
 *
 *This message is able to represent a LogoutMessage event in the TANGO message communication system.
 *The typ attribute is, in accordance to the type specification in the super class, set to 13.
 *Its structure is as follows:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *	<tr>
 *		<td>&nbsp;</td>
 *		<td>UID</td>
 *	</tr>
 *	<tr>
 *		<td>Value</td>
 *		<td>13</td>
 *		<td>UID</td>
 *	</tr>
 * </table>
 *
 *Its structure is as follows:
 * <ul><b>attributes</b>
 *          <li> int UID: the User id
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li> LogoutMessage(int _UID): Constructor to create a message.
 *          <li> LogoutMessage(DataInputStream in): A constructor to recreate the message out of a given
 *                 DataInputStream. The implementation of that constructor can be found in the Java Source Code.
 *                 For further information read the constructors documentation.
 *          <li> void send(DataOutputStream out): A method to send the message.
 *          <li> int getUID( ): returns the attribute UID
 * </ul>
 */
public class LogoutMessage extends Message {

    /**
     * UID is the only payload after tag 13.
     */
    private int UID;

/**
 * This constructor makes a new object with data UID.
 * @param _UID Unique personality ID associated with the client
 */
    public LogoutMessage( int _UID ) {
        this.UID = _UID;
        this.type = Const.LOGOUT;
    }

    /**
     * This constructor creates a new LogoutMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    LogoutMessage(DataInputStream in)
        throws IOException    {
            // The type tag 13 was consumed by Net.receive.
            this.UID=in.readInt();
            this.type=Const.LOGOUT;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // Tag first, then UID, as Net.receive and the stream constructor expect.
        out.writeInt(Const.LOGOUT);
        out.writeInt(this.UID);
        out.flush();
    }

    // Methods of LogoutMessage
    public int getUID( ) {
	    return this.UID;
    }
}
