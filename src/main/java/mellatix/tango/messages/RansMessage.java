package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 * Type code 6 on the wire, followed by five ints in the order AT, localUID, remoteUID, SID,
 * answer. The stream constructor must read them in exactly the order send writes them.
 */
public class RansMessage extends Message{

    private int AT;                           // application type
    private int localUID;                     // local user identificator
    private int remoteUID;               // remote user identificator
    private int SID;                     // session identificator
    private int answer;                  // answer to a request

    public RansMessage(int AT, int localUID, int remoteUID, int SID, int answer) {
        this.AT = AT;
        this.localUID = localUID;
        this.remoteUID = remoteUID;
        this.SID = SID;
        this.answer = answer;
        type = Const.RANS;
    }

    // constructor called during creation of message based on a stream of data
    // Assumption: Type of message has been read out of stream earlier

    RansMessage(DataInputStream in) throws IOException {

        AT = in.readInt();
        localUID = in.readInt();
        remoteUID = in.readInt();
        SID = in.readInt();
        answer = in.readInt();
        type = Const.RANS;
    }

    // sending this message

    void send(DataOutputStream out) throws IOException {

        // The type code is written here but the stream constructor does not read it back; the
        // caller must already have consumed it.
        out.writeInt(Const.RANS);
        out.writeInt(AT);
        out.writeInt(localUID);
        out.writeInt(remoteUID);
        out.writeInt(SID);
        out.writeInt(answer);
        out.flush();
    }

    public int getRemoteUID() { return remoteUID; }

    public int getLocalUID() { return localUID; }

    public int getAT() { return AT; }

    public int getSID() { return SID; }

    public int getAnswer() { return answer; }
}
