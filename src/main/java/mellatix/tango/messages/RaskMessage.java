package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 * Type code 5, followed by AT, SID and localUID. SID comes before the user id here, unlike
 * RansMessage, so the read order must follow send rather than the other messages.
 */
public class RaskMessage extends Message{

    private int AT;                           // application type
    private int SID;                     // session identificator
    private int localUID;                     // local user identificator

    public RaskMessage(int AT, int SID, int localUID) {
        this.AT = AT;
        this.SID = SID;
        this.localUID = localUID;
        type = Const.RASK;
    }

    // constructor called during creation of message based on a stream of data
    // Assumption: Type of message has been read out of stream earlier

    RaskMessage(DataInputStream in) throws IOException {

        AT = in.readInt();
        SID = in.readInt();
        localUID = in.readInt();
        type = Const.RASK;
    }

    // sending this message

    void send(DataOutputStream out) throws IOException {

        out.writeInt(Const.RASK);
        out.writeInt(AT);
        out.writeInt(SID);
        out.writeInt(localUID);
        out.flush();
    }

    public int getAT(){ return AT; }

    public int getSID() {  return SID;   }

    public int getLocalUID(){ return localUID; }

}
