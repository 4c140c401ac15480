package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: CommandMessage<BR>
 *
 * This message is able to represent a command line event in the TANGO message communication system.
 * The typ attribute is, in accordance to the type specification in the super class, set to 1.
 * AT determines the type of application that should be started.
 * SID associates the message locally to one session. PARAM is the name of the local user and is
 * represented as a String. AID is the application ID that is sent back to the server. The data
 * representation of that message is:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *     <td>&nbsp;</td>
 *     <td>AT</td>
 *     <td>PARAM</td>
 *     <td>AID</td>
 *     <td>SID</td>
 *   </tr>
 *   <tr>
 *     <td>Value</td>
 *     <td>1</td>
 *     <td>AT</td>
 *     <td>PARAM</td>
 *     <td>AID</td>
 *     <td>SID</td>
 *   </tr>
 * </table>
 *
 *
 * It's structure is as follows:
 * <ul><b>attributes</b>
 *          <li> int AT:    the type of application.
 *	   <li> int SID:	the session id
 *          <li> String PARAM:    some parameter information sent back from the server
 *          <li> int AID:   the application ID
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li> CommandMessage(int AT, String PAR, int AID, int SID):
 *                 Constructor to create a message. For further information see the constructor documentation.
 *          <li> void send(DataOutputStream out): A method to send the message.
 *          <li> int getAT: returns the attribute AT
 *          <li> int getSID(): returns the attribute SID
 *          <li> String getPARAM(): returns PARAM
 *          <li> int getAID(): returns AID
 * </ul>
 *
 *@see           Message
 */

public class CommandMessage extends Message
{

/**
 * Wire order after the type tag is AT, PARAM, AID, SID. send and the stream constructor must keep
 * the same order.
 */
private int AT;
private String PARAM;
private int AID;
private int SID;

    /**
     * This constructor makes a new object with given data.
     * @param _AT attributes an application type to the object
     * @param _PARAM UserID of the local user
     * @param _AID application id of the instance that has to be used for further communication
     * @param _SID the session id
     */
    public CommandMessage(int _AT, String _PARAM, int _AID, int _SID)
    {
	    this.AT=_AT;
	    this.SID=_SID;
	    // Copying throws NullPointerException for a null PARAM, so the field is never null.
	    this.PARAM=new String(_PARAM);
	    this.AID=_AID;
	    this.type=Const.COMMAND;
    }

    /**
     * This constructor creates a CommandMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    CommandMessage(DataInputStream in)
        throws IOException    {
        // The type tag 1 was already consumed by Net.receive, so reading starts at AT.
        this.AT=in.readInt();
        // readUTF expects a two-byte length followed by modified UTF-8, as produced by writeUTF.
        this.PARAM=in.readUTF();
        this.AID=in.readInt();
        this.SID=in.readInt();
        this.type=Const.COMMAND;
    }
    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        out.writeInt(Const.COMMAND);
        out.writeInt(this.AT);
        // writeUTF throws UTFDataFormatException if PARAM encodes to more than 65535 bytes.
        out.writeUTF(this.PARAM);
        out.writeInt(this.AID);
        out.writeInt(this.SID);
        out.flush();
    }
    /**
     * @return the AT attribute
     */
    public int getAT()
    {
	    return this.AT;
    }
    /**
     * @return the SID attribute
     */
    public int getSID()
    {
	    return this.SID;
    }
    /**
     * @return the PARAM attribute
     */
    public String getPARAM()
    {
	    // Returns a new String rather than the field itself.
	    return new String(this.PARAM);
    }
    /**
     * @return the AID attribute
     */
    public int getAID()
    {
	    return this.AID;
    }

}
