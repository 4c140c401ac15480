package mellatix.tango.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import mellatix.tango.consts.Const;

/**
 *TANGO: CAppRequestEventMessage.java <BR>
 * Only advice: this extension works only in one direction: FROM APP TO CA!
 * This message is used, when clients send any kind of event to an shared application. It simply delivers the byte array,
 * that was sent.
 */

public class CAppRequestEventMessage extends AppEventMessage
{

    /**
     * This constructor makes a new object with given data.
     * @param data contains the information to create the object.
     */
    public CAppRequestEventMessage(byte[] data)
    {
        // Uses type 30, the same type as CAppAnswerEventMessage.
        super(Const.CONTROL,data);
    }

    /**
     * Prepares like for the oney way protocol of the messages. In this case we send some given data from the server to the CA, according to the CCs demand.
     * @param sender the name of the user, that has sent some data.
     * @param message the actual message in bytearray form, thats intended to be sent by the session
     */
    public static byte[] prepareData(String sender, byte[] message)
    {
        int _siz=sender.length();
        ByteArrayOutputStream bo=new ByteArrayOutputStream();
        // Layout: kind 8, the sender length in one byte, the sender chars, then the message bytes.
        bo.write((int)(byte)8);
        bo.write((int)(byte)_siz);
        byte[] buffer=new byte[1];
        for(int i=0;i<_siz;i++)
        {
            // The deprecated getBytes keeps only the low 8 bits of each char.
            sender.getBytes(i,i+1,buffer,0);
            bo.write(buffer[0]);
        }
        // Copies every byte of message in order.
        ByteArrayInputStream bi=new ByteArrayInputStream(message);
        int _len=bi.available();
        for(int i=0;i<_len;i++)
        {
            bo.write((byte)(bi.read()));
        }
        return bo.toByteArray();
    }

    /**
     * after having determined, that a message is a sessionwide forwarded message, we wish to extract the data from it.
     * @param lng length of that array.
     */
    public static byte[] extractData(byte[] data, int lng)
    {
        ByteArrayOutputStream bo=new ByteArrayOutputStream();
        int _len=data[1] & 0xff; // 1st byte in data array = type, then the length of sender entity, now the sender name.
        // Example: {8,3,'b','o','b',9} with lng 6 copies one byte from offset 5, giving {9}.
        bo.write(data,_len+2,lng-_len-2);
        return bo.toByteArray();
    }

    /**
     * after having determined, that a message is a forwarded message, we wish to extract the sender out of it.
     * @param lng length of that array.
     */
    public static String extractSender(byte[] data, int lng)
    {
        ByteArrayOutputStream bo=new ByteArrayOutputStream();
        // Reverses prepareData: reads data[1] chars from offset 2, each with high byte 0.
        bo.write(data,2,data[1] & 0xff);
        return (new String(bo.toByteArray(),0));
    }
}
