package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: LoginMessage<BR>
 *
 *This message is able to represent a LoginMessage event in the TANGO message communication system.
 *The typ attribute is, in accordance to the type specification in the super class, set to 11.
 *Its structure is as follows:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 * <tr>
 *		<td>&nbsp;</td>
 *		<td>username</td>
 *		<td>passwd</td>
 * </tr>
 * <tr>
 *		<td>Value</td>
 *		<td>11</td>
 *		<td>username</td>
 *		<td>passwd</td>
 * </tr>
 * </table>
 *
 *
 * <ul><b>attributes</b>
 *          <li>String username:	desired username
 *          <li>String passwd: the password
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li> LoginMessage(String username, String passwd): Constructor to create a message.
 *          <li> LoginMessage(DataInputStream in): A constructor to recreate the message out of a given
 *                 DataInputStream. The implementation of that constructor can be found in the Java Source Code.
 *                 For further information read the constructors documentation.
 *          <li> void send(DataOutputStream out): A method to send the message.
 *          <li> String getUsername(): returns the attribute username
 *          <li> String getPasswd(): returns the attribute passwd
 * </ul>
 */
public class LoginMessage extends Message {

    /**
     * Wire order after tag 11 is username, then passwd, both as writeUTF strings.
     */
    private String username;
    private String passwd;

/**
 * This constructor makes a new object with given data.
 * @param _username desired username
 * @param _passwd the password
 */
    public LoginMessage( String _username, String _passwd ) {
        // Copying throws NullPointerException for null arguments, so the fields are never null.
        this.username = new String(_username);
        this.passwd = new String(_passwd);
        this.type = Const.LOGIN;
    }

    /**
     * This constructor creates a LoginMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    LoginMessage(DataInputStream in)
        throws IOException {
            // The type tag 11 was consumed by Net.receive, which also logs that a login arrived.
            this.username=in.readUTF();
            this.passwd=in.readUTF();
	    this.type=Const.LOGIN;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        out.writeInt(Const.LOGIN);
        // Each string may encode to at most 65535 bytes, or writeUTF throws
        // UTFDataFormatException.
        out.writeUTF(this.username);
        out.writeUTF(this.passwd);
        out.flush();
    }

    // Methods of LoginMessage
    public String getUsername( ) {
        return new String(this.username);
    }
    public String getPasswd( ) {
        return new String(this.passwd);
    }
}
