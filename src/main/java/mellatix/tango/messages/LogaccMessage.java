package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: LogaccMessage<BR>
 *
 *This message is able to represent a LogaccMessage event in the TANGO message communication system.
 *The typ attribute is, in accordance to the type specification in the super class, set to 12.
 *Its structure is as follows:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *	   <td>&nbsp;</td>
 *     <td>username</td>
 *     <td>UID</td>
 *     <td>PRIVILEGE</td>
 *   </tr>
 *   <tr>
 *     <td>Value</td>
 *     <td>12</td>
 *     <td>username</td>
 *     <td>UID</td>
 *     <td>PRIVILEGE</td>
 *   </tr>
 * </table>
 *
 * <ul><b>attributes</b>
 *          <li> String username:	sent back userid
 *          <li> int UID: the User id
 *          <li> String privileges: the privileges of the user
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li> LogaccMessage(String username, int UID, String privileges): Constructor to create a message.
 *          <li> LogaccMessage(DataInputStream in): A constructor to recreate the message out of a given
 *                 DataInputStream. The implementation of that constructor can be found in the Java Source Code.
 *                 For further information read the constructors documentation.
 *          <li> void send(DataOutputStream out): A method to send the message.
 *          <li> String getUsername(): returns the attribute username
 *          <li> int getUID(): returns the attribute UID
 *          <li> String getPrivileges(): returns the attribute privileges
 * </ul>
 */

public class LogaccMessage extends Message {

    /**
     * Wire order after tag 12 is username (UTF), UID, privileges (UTF).
     */
    private String username;
    private int UID;
    private String privileges;
/**
 * This constructor makes a new object with given data.
 * @param _username	name of the user logging in
 * @param _UID		UID provided by the server
 * @param _privileges	information on the privileges of the user
 */
    public LogaccMessage( String _username, int _UID, String _privileges ) {
        // Copying throws NullPointerException for a null name or null privileges, so the fields
        // are never null.
        this.username = new String(_username);
	this.UID = _UID;
	this.privileges = new String(_privileges);
        this.type = Const.LOGACC;
    }

    /**
     * This constructor creates a LogaccMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    LogaccMessage(DataInputStream in)
        throws IOException {
            // The type tag 12 was consumed by Net.receive. Both strings arrive as writeUTF data.
            this.username=in.readUTF();
            this.UID=in.readInt();
            this.privileges=in.readUTF();
	    this.type=Const.LOGACC;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        out.writeInt(Const.LOGACC);
        // writeUTF allows at most 65535 encoded bytes per string and throws UTFDataFormatException
        // beyond that.
        out.writeUTF(this.username);
        out.writeInt(this.UID);
        out.writeUTF(this.privileges);
        out.flush();
    }

    // Methods of LogaccMessage
    public String getUsername( ) {
        // Getters return new Strings rather than the fields.
        return new String(this.username);
    }

    public int getUID( ) {
        return this.UID;
    }

    public String getPrivileges( ) {
        return new String(this.privileges);
    }
}
