package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 * Type code 4, followed by AT, SID and remoteUID. The reader and writer orders must stay
 * identical, or the three ints shift into each other's fields.
 */
public class RjoinMessage extends Message{

    private int AT;                           // application type
    private int SID;                     // session identificator
    private int remoteUID;               // remote user identificator

    public RjoinMessage(int AT, int SID, int remoteUID){
        this.AT = AT;
        this.SID = SID;
        this.remoteUID = remoteUID;
        type = Const.RJOIN;
    }

    // constructor called during creation of message based on a stream of data
    // Assumption: Type of message has been read out of stream earlier

    RjoinMessage(DataInputStream in) throws IOException {
        AT = in.readInt();
        SID = in.readInt();
        remoteUID = in.readInt();
        type = Const.RJOIN;
    }

    // sending this message

    void send(DataOutputStream out) throws IOException {

        out.writeInt(Const.RJOIN);
        out.writeInt(AT);
        out.writeInt(SID);
        out.writeInt(remoteUID);
        out.flush();
    }

    public int getAT(){ return AT;}

    public int getSID(){ return SID; }

    public int getRemoteUID(){ return remoteUID; }
}
