package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: FinishMessage <BR>
 *
 *This message is used, when applications wish to shut down, that every spawned server process will be able to quit.
 *
 * Its structure is like this:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *	   <td>&nbsp;</td>
 *     <td>AID</td>
 *   </tr>
 *   <tr>
 *     <td>value</td>
 *     <td>2</td>
 *     <td>AID</td>
 *   </tr>
 * </table>
 *
 *@see EventMessage
 *@see Message
 */

public class FinishMessage extends Message {

    private int AID;

    /**
     * This constructor makes a new object with data AID.
     * @param _AID application ID
     */
    public FinishMessage(int _AID) {
	    this.AID = _AID;
	    this.type = Const.FINISH;
    }

    /**
     * This constructor creates a new FinishMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    FinishMessage(DataInputStream in)
        throws IOException    {
    	// The type tag 2 was consumed by Net.receive, so only AID follows.
    	this.AID=in.readInt();
    	this.type=Const.FINISH;
        }

    /**
     * Send this object to a given DataOutputStream in a byte representation.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // The tag goes first so Net.receive can pick FinishMessage before AID is read.
        out.writeInt(Const.FINISH);
        out.writeInt(this.AID);
        out.flush();
    }
    /**
     * Returns the AID of this object.
     */
    public int getAID() {
        return this.AID;
    }
}
