package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: MansMessage<BR>
 *
 *This message is able to represent a MansMessage event in the TANGO message communication system.
 *The typ attribute is, in accordance to the type specification in the super class, set to 10.
 *Its structure is as follows:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *	   <td>&nbsp;</td>
 *     <td>SID</td>
 *     <td>UID</td>
 *     <td>answer</td>
 *   </tr>
 *   <tr>
 *     <td>Value</td>
 *     <td>10</td>
 *     <td>SID</td>
 *     <td>UID</td>
 *     <td>answer</td>
 *   </tr>
 * </table>
 *
 * <ul><b>attributes</b>
 *          <li> int SID: the session id
 *          <li> int UID: the User id
 *          <li> int answer: answer sent back from the server
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li> MansMessage(int SID, int UID, int answer): Constructor to create a message.
 *          <li> MansMessage(DataInputStream in): A constructor to recreate the message out of a given
 *                 DataInputStream. The implementation of that constructor can be found in the Java Source Code.
 *                 For further information read the constructors documentation.
 *          <li> void send(DataOutputStream out): A method to send the message.
 *          <li> int getSID(): returns the attribute SID
 *          <li> int getUID(): returns the attribute UID
 *          <li> int getAnswer(): returns the attribute answer
 * </ul>
 *
 *
 *@see			Message
 *@see			MaskMessage
 */

public class MansMessage extends Message {

    /**
     * Wire order after tag 10 is SID, UID, answer. The constructor takes its arguments the same
     * way.
     */
    private int SID;
    private int UID;
    private int answer;


/**
 * This constructor makes a new object with given data.
 * @param _SID the session id
 * @param _UID user id to reject starting one by mask.
 * @param _answer the answer sent back from the server
 */
    public MansMessage( int _SID, int _UID, int _answer ) {
        this.SID = _SID;
        this.UID = _UID;
        this.answer = _answer;
        this.type = Const.MANS;
    }

    /**
     * This constructor creates a new MansMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    MansMessage(DataInputStream in)
        throws IOException    {
            // The type tag 10 was consumed by Net.receive.
            this.SID=in.readInt();
            this.UID=in.readInt();
            this.answer=in.readInt();
            this.type=Const.MANS;
    }

    /**
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // Fields go out in the order the stream constructor reads them.
        out.writeInt(Const.MANS);
        out.writeInt(this.SID);
        out.writeInt(this.UID);
        out.writeInt(this.answer);
        out.flush();
    }

    // Methods of MansMessage
    public int getUID( ) {
        return this.UID;
    }

    public int getSID( ) {
        return this.SID;
    }

    public int getAnswer( ) {
        return this.answer;
    }
}
