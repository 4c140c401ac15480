package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: EventMessage <BR>
 *
 *This message is able to represent a pure event line event in the TANGO message communication system.
 *The typ attribute is, in accordance to the type specification in the super class, set to 3.
 *The len attribute holds the length of the following data.
 *Its structure is as follows:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *	   <td>&nbsp;</td>
 *     <td>AID</td>
 *     <td>LEN</td>
 *     <td>DATA</td>
 *   </tr>
 *   <tr>
 *     <td>value</td>
 *     <td>3</td>
 *     <td>AID</td>
 *     <td>LEN</td>
 *     <td colspan=3>DATA</td>
 *   </tr>
 * </table>
 *
 *
 * <ul><b>attributes</b>
 *          <li>int AID: the remote application id<br>
 *          <li>int len: length of the following data
 *          <li>byte[] data: rest of the event
 * </ul><p>
 *          <b>methods</b>
 * <ul>     <li>EventMessage(int AID, byte[] data): Constructor to create a message. For further information see
 *                 the constructor documentation.
 *          <li>EventMessage(DataInputStream in): A constructor to recreate the message out of a given
 *                 DataInputStream. The implementation of that constructor can be found in the Java Source Code.
 *                 For further information read the constructors documentation.
 *          <li>void send(DataOutputStream out): A method to send the message.
 *          <li>int getAID(): returns the attribute AID
 *          <li>int getLen(): returns the attribute len
 *          <li>byte[] getData(): returns data
 * </ul>
 *
 *@see Message
 */

public class EventMessage extends Message {

    private int AID;
    /**
     * len always equals data.length.
     */
    private int len;
    private byte[] data;

    /**
     * This constructor makes a new object with given data.
     * @param _data contains the information to create the object.
     */
    public EventMessage(int _AID, byte[] _data)
    {
        this.AID=_AID;
        // A null array throws NullPointerException. The bytes are copied, so the caller may reuse
        // its array.
        this.len=_data.length;
        this.data=new byte[this.len];
        for(int i=0;i<this.len;i++)
	    {
            this.data[i]=_data[i];
        }
        this.type=Const.EVENT;
    }

    /**
     * This constructor creates an EventMessage out of an DataInputStream.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    EventMessage(DataInputStream in)
        throws IOException    {
        // The type tag 3 was already read by Net.receive.
        this.AID=in.readInt();
        this.len=in.readInt();
        this.data=readData(in,this.len);
        this.type=Const.EVENT;
    }

    /**
     * Reads len bytes, growing the buffer as the data arrives.
     */
    private static byte[] readData(DataInputStream in, int len)
        throws IOException
    {
        // A negative length stops parsing before anything is allocated.
        if(len<0)
        {
            throw new IOException("EventMessage: invalid data length "+len);
        }
        // The buffer starts at no more than 8192 bytes and doubles up to len, so memory follows
        // the bytes received. Example: len 20000 fills 8192, grows to 16384, then to 20000. len 0
        // yields an empty array. A stream that ends early throws EOFException.
        byte[] buf=new byte[Math.min(len,8192)];
        int filled=0;
        while(filled<len)
        {
            if(filled==buf.length)
            {
                byte[] grown=new byte[(int)Math.min((long)len,2L*buf.length)];
                System.arraycopy(buf,0,grown,0,filled);
                buf=grown;
            }
            in.readFully(buf,filled,buf.length-filled);
            filled=buf.length;
        }
        return buf;
    }

    /**
     * Send this object in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // The order must match the stream constructor: tag, AID, len, payload.
        out.writeInt(Const.EVENT);
        out.writeInt(this.AID);
        out.writeInt(this.len);
        out.write(this.data,0,this.len);
        out.flush();
    }

    /**
     * @return the AID attribute
     */
    public int getAID() {
        return this.AID;
    }

    /**
     * @return the length value, correspondending to the data array. Can be used to create a DataInputStream from the data field.
     */
    public int getLen() {
        return this.len;
    }

    /**
     * @return the ByteArray
     */
    public byte[] getData() {
        // Returns the internal array, not a copy.
        return this.data;
    }
}
