package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 *TANGO: app and server talking facility<BR>
 */

public class AppNet
{
    Socket s;
    DataInputStream in;
    DataOutputStream out;

    /**
     * Constructor
     * opens streams, that connects to the server.
     *
     * @param s Socket to the server.
     */
    public AppNet(Socket s)
    {
	    this.s=s;
	    try
	    {
	        // Any failure while opening the streams ends the whole VM.
	        this.in=new DataInputStream(this.s.getInputStream());
	        this.out=new DataOutputStream(this.s.getOutputStream());
	    }
	    catch(Exception e)
	    {
	        System.out.println("Err: "+e);
	        System.exit(1);
	    }
    }
    /**
     * Sends message to server.
     *
     * @param m message
     * @exception		IOException
     */
    public void send(Message m) throws IOException
    {
	    m.send(this.out);
    }
    /**
     * Reads the next message sent by the server.
     *
     * @return	incoming message from server
     * @exception		IOException
     */
    public AppEventMessage receive() throws IOException
    {
        // Every incoming message is parsed as an AppEventMessage. Types other than 30 and 31 come
        // back with type -1 and no data.
        AppEventMessage m=new AppEventMessage(this.in);
        return m;
    }

    /**
     * Read next int to be read from data in
     * @return	next int in data
     */
    public int getData()
    {
        // Any read failure, end of stream included, exits the VM instead of throwing. A returned 0
        // is therefore real data.
        int retval=0;
        try
        {
	        retval=this.in.readInt();
        }
        catch(Exception e)
        {
	        System.out.println("Err: "+e);
	        System.exit(1);
        }
        return retval;
    }

    /**
     * close streams
     */
    public void close()
    {
        // Errors while closing are only logged.
        try
        {
            this.out.flush();
            this.out.close();
            this.in.close();
            this.s.close();
        }
        catch(Exception e)
        {
            System.out.println("Err: "+e);
        }
    }
}
