package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 *TANGO: GroupEventMessage <BR>
 *
 * This message carries event data for a given list of users.
 * Its structure is like this:
 *
 * <table border=1 cellpadding=2 cellspacing=0 >
 *   <tr>
 *	   <td>&nbsp;</td>
 *     <td>AID</td>
 *     <td align=center>getLen() of userlist</td>
 *     <td align=center>userlist (see above)</td>
 *     <td>len</td>
 *     <td align=center colspan=6>data</td>
 *   </tr>
 *   <tr>
 *     <td>value</td>
 *     <td>50</td>
 *     <td>AID</td>
 *     <td>getLen()</td>
 *     <td align=center colspan=2>list of user IDs (of users which need this message)</td>
 *     <td>getLen()</td>
 *     <td align=center colspan=6>Data</td>
 *   </tr>
 * </table>
 */

public class GroupEventMessage extends Message {

	private int AID;
	private int len;
	private byte[] data;
	/**
	 * May be empty; send then writes count 0 and no IDs.
	 */
	private int userlist[];

	/**
	 * This constructor makes a new object with given values.
	 * @param _AID application id
	 * @param _userlist IDs of the users which need this message
	 * @param _data event data
	 */

	public GroupEventMessage(int _AID, int[] _userlist, byte[] _data) {
		this.AID=_AID;
		this.len=_data.length;
		this.data=new byte[this.len];
		this.userlist = new int[_userlist.length];
		// Both arrays are copied. A null argument throws NullPointerException.
		for (int i=0;i<this.len;i++)
			this.data[i]=_data[i];
		for (int i=0;i<_userlist.length;i++)
			this.userlist[i]=_userlist[i];
		this.type=Const.GROUP_EVENT;
	}

	/**
	 * This constructor creates a new GroupEventMessage out of an DataInputStream.
	 * @param in DataInputStream, from which the data to for the object is read.
	 * @exception IOException
	 */
	GroupEventMessage(DataInputStream in) throws IOException {
		// The type tag 50 was consumed by Net.receive.
		this.AID=in.readInt();
		int _len=in.readInt();
		// A negative count stops parsing before anything is allocated.
		if (_len<0)
			throw new IOException("GroupEventMessage: invalid user list length "+_len);
		// Starts at no more than 1024 entries and doubles, so a large declared count costs memory
		// only as IDs arrive. Example: count 3000 grows 1024, 2048, 3000.
		int[] _list = new int[Math.min(_len,1024)];
		for(int i=0;i<_len;i++) {
			if (i==_list.length) {
				int[] grown = new int[(int)Math.min((long)_len,2L*_list.length)];
				System.arraycopy(_list,0,grown,0,i);
				_list = grown;
			}
			_list[i]=in.readInt();
		}
		// The final array length equals the declared count exactly.
		this.userlist = _list;
		this.len=in.readInt();
		this.data=readData(in,this.len);
		this.type=Const.GROUP_EVENT;
	}

	/**
	 * Reads len bytes, growing the buffer as the data arrives.
	 */
	private static byte[] readData(DataInputStream in, int len)
	throws IOException {
		if (len<0)
			throw new IOException("GroupEventMessage: invalid data length "+len);
		// Same growth as the user list, starting at 8192 bytes. len 0 gives an empty array.
		byte[] buf=new byte[Math.min(len,8192)];
		int filled=0;
		while (filled<len) {
			if (filled==buf.length) {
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
	 * @param out DataOutputStream to t´the information to.
	 * @exception IOException
	 */
	void send(DataOutputStream out)
	throws IOException {
		out.writeInt(Const.GROUP_EVENT);
		out.writeInt(this.AID);
		// The count goes before the IDs, matching the stream constructor.
		out.writeInt(this.userlist.length);
		for (int i=0;i<this.userlist.length;i++)
			out.writeInt(this.userlist[i]);
		out.writeInt(this.len);
		out.write(this.data,0,this.len);
		out.flush();
	}

	/**
	 * Returns the AID of this object.
	 */
	public int getAID() {
		return this.AID;
	}

	/**
	 * Returns the getLen() of this object.
	 */
	public int getLen() {
		return this.len;
	}

	/**
	 * Returns the actual data.
	 */
	public byte[] getData() {
		return this.data;
	}

	/**
	 * Returns the internal array, not a copy.
	 */
	public int[] getUserList() {
		return this.userlist;
	}
}
