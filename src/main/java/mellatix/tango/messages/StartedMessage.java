package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 * Type code 44, followed by AID and SID. DemonProtocol.started builds one of these to report an
 * application started in a session.
 */
public class StartedMessage extends Message{

    private int AID;                          // application identificator
    private int SID;                          // session identificator

    public StartedMessage(int AID, int SID){
        this.AID = AID;
        this.SID = SID;
        type = Const.STARTED;
    }

    // constructor called during creation of message based on a stream of data
    // Assumption: Type of message has been read out of stream earlier

    StartedMessage(DataInputStream in) throws IOException {
        AID = in.readInt();
        SID = in.readInt();
        type = Const.STARTED;
    }

    // sending this message

    void send(DataOutputStream out) throws IOException {

        out.writeInt(Const.STARTED);
        out.writeInt(AID);
        out.writeInt(SID);
        out.flush();
    }

    public int getAID(){ return AID; }

    public int getSID(){ return SID; }

}
