package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: AppEventMessage <BR>
 * This message is used, when clients send any kind of event to an shared application.
 *<BR>
 *Its structure is like this:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *	   <td>&nbsp;</td>
 *     <td>TYPE</td>
 *     <td>SIZE</td>
 *     <td align=center colspan=5>DATA</td>
 *   </tr>
 *   <tr>
 *     <td>value</td>
 *     <td>30 or 31</td>
 *     <td>SIZE</td>
 *     <td align=center colspan=5>CEvent</td>
 *   </tr>
 * </table>
 */

public class AppEventMessage extends Message {

    /**
     * len equals data.length, except after an unsupported type is read; then len is 0 and data is
     * null.
     */
    private int len;
    private byte[] data;

    /**
     * This constructor makes a new object with given data.
     * @param _data contains the information to create the object.
     */
    public AppEventMessage(int typ,byte[] _data)
    {
	    // The caller's bytes are copied, so reusing the passed array does not change the message.
	    // A null array throws NullPointerException.
	    this.len=_data.length;
	    this.data=new byte[this.len];
	    for(int i=0;i<(this.len);i++)
	    {
	        this.data[i]=_data[i];
	    }
	    this.type=typ;
    }

    /**
     * This constructor creates a new AppEventMessage out of an DataInputStream.
     * Unsupported types leave the message with type -1 and no data.
     * @param in DataInputStream, from which the data to for the object is read.
     * @exception IOException
     */
    AppEventMessage(DataInputStream in)
        throws IOException    {
    	// Unlike the other messages, this stream constructor reads its own type tag.
    	// AppNet.receive uses it; Net.receive does not.
    	type=in.readInt();
    	// Only types 30 and 31 carry a payload. For any other type nothing more is read.
    	if((this.type!=Const.DATA)&&(this.type!=Const.CONTROL))
    	{
    		System.out.println("AppEventMessage: type of message "+this.type+" not supported");
    		this.type=Const.UNDEFINED;
    		this.len=0;
    		this.data=null;
    		return;
    	}
        this.len=in.readInt();
        this.data=readData(in,this.len);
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
            throw new IOException("AppEventMessage: invalid data length "+len);
        }
        // The buffer starts at no more than 8192 bytes and doubles up to len, so memory grows only
        // as bytes arrive. Example: len 20000 fills 8192, grows to 16384, then to 20000. len 0
        // returns an empty array. A stream that ends early throws EOFException from readFully.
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
     * Send this object to in a byte representation to a given DataOutputStream.
     * @param out DataOutputStream to send t´the information to.
     * @exception IOException
     */
    void send(DataOutputStream out)
        throws IOException
    {
        // Writes type, length and payload in the order the stream constructor reads them.
        out.writeInt(this.type);
        out.writeInt(this.len);
        out.write(this.data,0,this.len);
        out.flush();
    }
    /**
     * @return the length value, correspondending to the data array. Can be used to create a DataInputStream from the data field.
     */
    public int getLen() {
        return this.len;
    }
    /**
     * Returns the data array of this object.
     */
    public byte[] getData()
    {
    	return this.data;
    }
}
