package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import mellatix.tango.consts.Const;

/**
 * Type code 7, followed by PARAM, SID, AT and UID as ints, then name as modified UTF-8. The
 * constructor arguments follow the same order as the wire.
 */
public class SupdMessage extends Message{

    private int PARAM;                        // parameter of modification
    private int SID;                          // session identificator
    private int AT;                           // application type
    private int UID;                          // local unique identification
    private String name;                 // name

    public SupdMessage(int PARAM, int SID, int AT, int UID, String name) {
        this.PARAM = PARAM;
        this.UID = UID;
        this.AT = AT;
        this.SID = SID;
        // A null name throws NullPointerException here. writeUTF also fails for a name whose
        // encoding exceeds 65535 bytes.
        this.name = new String(name);
        type = Const.SUPD;
    }

    // constructor called during creation of message based on a stream of data
    // Assumption: Type of message has been read out of stream earlier

    SupdMessage(DataInputStream in) throws IOException {

        PARAM = in.readInt();
        SID = in.readInt();
        AT = in.readInt();
        UID = in.readInt();
        name = in.readUTF();

        type = Const.SUPD;
    }

    // sending this message

    void send(DataOutputStream out) throws IOException {

        out.writeInt(Const.SUPD);
        out.writeInt(PARAM);
        out.writeInt(SID);
        out.writeInt(AT);
        out.writeInt(UID);
        out.writeUTF(name);
        out.flush();
    }

    public int getUID(){ return UID; }

    public int getSID(){ return SID; }

    public int getPARAM(){ return PARAM; }

    public int getAT(){ return AT; }

    /**
     * Each call returns a new String object.
     */
    public String getName(){ return new String(name); }
}
