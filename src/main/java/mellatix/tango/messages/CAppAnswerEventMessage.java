package mellatix.tango.messages;

import java.io.ByteArrayOutputStream;
import java.util.Vector;
import mellatix.tango.consts.Const;

/**
 *TANGO: AppAnswerEventMessage <BR>
 * Only advice: this extension works only in one direction: FROM CA TO APPLICATION!
 * The first data byte names the kind of answer.
 */

public class CAppAnswerEventMessage extends AppEventMessage
{
    /**
     * This constructor makes a new object with given data.
     * @param _data contains the information to create the object.
     */
    public CAppAnswerEventMessage(byte[] _data)
    {
        // Answers always carry type 30.
        super(Const.CONTROL,_data);
    }

    /**
     * Returns the type of message ,that arrives.
     */
    public byte getAnswerType()
    {
        byte[] _data=super.getData();
        // Byte 0 is the answer kind the getters below test: 1 master change, 2 user, 3 master
        // name, 4 host, 5 participants, 6 active users, 7 local apps, 8 forwarded data. An empty
        // array throws ArrayIndexOutOfBoundsException.
        return _data[0];
    }

    /**
     * in case of being a result of the user which master status change: have we gained or lost?
     */
    public boolean isMaster()
    {
        // This class calls super.getData() because getData is overridden below. The override would
        // strip the kind byte and shift every index.
        if (super.getData()[0]==1)
        {
            byte[] _data=super.getData();
            // For kind 1, a second byte of 10 gives true. Any other value gives false.
            if (_data[1]==10)
                return true;
        }
        return false;
    }
    /**
     * in case of being a result of the user which master status change: the name of the new master.
     */
    public String getMastername()
    {
        if (super.getData()[0]==3)
        {
            byte[] _data=super.getData();
            int _lng=super.getLen();
            // The deprecated String(byte[], hibyte, offset, count) turns each byte into one char
            // with high byte 0, skipping the kind byte. Example: {3,'a','b'} gives "ab".
            String _mstr=new String(_data,0,1,_lng-1);
            return _mstr;
        }
        return null;
    }
    /**
     * in case of being a result of the user which master status change, this names the user, that has changed.
     */
    public String getUsername()
    {
        if (super.getData()[0]==2)
        {
            byte[] _data=super.getData();
            int _lng=super.getLen();
            String _mstr=new String(_data,0,1,_lng-1);
            return _mstr;
        }
        return null;
    }
    /**
     * returns the host name carried by the message.
     */
    public String getHostname()
    {
        if (super.getData()[0]==4)
        {
            byte[] _data=super.getData();
            int _lng=super.getLen();
            String _mstr=new String(_data,0,1,_lng-1);
            return _mstr;
        }
        return null;
    }
    /**
     * only relevant if there is a user, that sent the message, the name is the first item of the data messages.
     */
    public String getSender()
    {
        if (super.getData()[0]==(byte)8)
        {
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
	    	byte[] _data=super.getData();
	    	// Byte 1 holds the sender length and the name starts at byte 2. This is the layout
	    	// built by CAppRequestEventMessage.prepareData.
	    	bo.write(_data,2,_data[1] & 0xff);
            return (new String(bo.toByteArray(),0));
        }
        return null;
    }
    /**
     * returns all data of the message without the type byte.
     */
    public byte[] getData()
    {
        if (super.getData()[0]==(byte)8)
        {
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            byte[] _data=super.getData();
            int _lng=super.getLen();
            int _len=_data[1] & 0xff;
            // Skips the kind byte, the length byte and the name. Example: {8,3,'b','o','b',9} with
            // length 6 gives {9}.
            bo.write(_data,_len+2,_lng-_len-2);
            return bo.toByteArray();
        }
        else
        {
            try
            {
                byte[] _data=super.getData();
                // Other kinds drop only byte 0. With an empty array the new size is negative; the
                // exception is caught and null is returned.
                byte[] _ret=new byte[_data.length-1];
                System.arraycopy(_data,1,_ret,0,_data.length-1);
                return _ret;
            }
            catch (Exception e){e.printStackTrace();}
        }
        return null;
    }

    /**
     * inner help method, that decomposes a complex into a vector of strings.
     */
    Vector processData()
    {
        int _lng=super.getLen();
        byte[] _data=super.getData();
        Vector ret=new Vector();
        // From byte 1 on, each entry is a one-byte length followed by that many chars. Example:
        // {5,2,'a','b',1,'c'} gives ["ab","c"].
        for(int i=1;i<_lng;)
        {
            int _llg=_data[i++];
            String _erg=new String(_data,0,i,_llg);
            i+=_llg;
            ret.addElement(_erg);
        }
        return ret;
    }


    /**
     * Asks for the participants of the session, where the CA is part of.
     */
    public Vector getParticipants()
    {
        if ((super.getData())[0]==(byte)5)
        {
            return this.processData();
        }
        return null;
    }
    /**
     * Asks for the active users of a session, where the CA is part of.
     */
    public Vector getActiveUsers()
    {
        if ((super.getData())[0]==(byte)6)
        {
            return this.processData();
        }
        return null;
    }

    /**
     * Asks for the local applications at a session, where CA is part of.
     */
    public Vector getLocalApps()
    {
        if ((super.getData())[0]==(byte)7)
        {
            return this.processData();
        }
        return null;
    }
}
