package mellatix.tango.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import mellatix.tango.consts.Const;

/**
 *TANGO: Net<BR>
 *Main network interface opens and maintains connections to the server.
 *A <code>Net</code> object is to initialize the finite state machine at one
 *of the local clients or the server.<BR>
 *
 *@see			IntUID
 */

public class Net
{
    Socket s;
    DataInputStream in;
    DataOutputStream out;
    String host;
    String IP;

    /**
     * <EM>constructor</EM> Generates an <code>Net</code> object.
     *
     *@param <EM>s</EM> Socket to be opened
     */
    public Net(Socket s)
    {
        this.s=s;
        try
        {
            //--- open I/O streams
            this.in=new DataInputStream(this.s.getInputStream());
            this.out=new DataOutputStream(this.s.getOutputStream());
            //--- store hostname of peer
	    this.host=new String(this.s.getInetAddress().getHostName());
	    // Name and address are read once here, and getHost and getIP return these stored values.
	    // getHostName may need a reverse lookup.
	    this.IP=new String(this.s.getInetAddress().getHostAddress());
        }
        catch(Exception e)
        {
            //--- this must not happen
            System.out.println("Err: "+e);
	    e.printStackTrace();
            // Any failure here ends the whole VM.
            System.exit(1);
        }
    }
    /**
     * <EM>method</EM> send <code>Message</code>
     *
     *@param <EM>m</EM> reference to message to be sent
     */
    public void send(Message m) throws IOException
    {
        //--- initiate sending the message
        m.send(this.out);
    }
    /**
     * <EM>method</EM> send UID and <code>Message</code>
     *
     *@param <EM>m</EM> reference to message to be sent
     *@param <EM>uid</EM> user id sent ahead of the message
     */
    public void sendUID(IntUID uid, Message m) throws IOException
    {
	//--- send UserID
	this.out.writeInt(uid.getUID());
        //--- send message type and content
        m.send(this.out);
    }
    /**
     * <EM>method</EM> receive <code>Message</code>
     * Returns null for an unknown message type.
     */
    public Message receive() throws IOException
    {
        // Stays null for unknown types.
        Message answer=null;
        //--- read message type
        int i=this.in.readInt();
        //--- create new message
        switch(i)
        {
            // The tag selects the class. The chosen constructor then reads only that message's
            // fields.
            case Const.COMMAND:
                answer=new CommandMessage(this.in);
                break;
            case Const.FINISH:
                answer=new FinishMessage(this.in);
                break;
            case Const.EVENT:
                answer=new EventMessage(this.in);
                break;
            case Const.RJOIN:
                answer=new RjoinMessage(this.in);
    	        break;
            case Const.RASK:
                answer=new RaskMessage(this.in);
    		break;
            case Const.RANS:
                answer=new RansMessage(this.in);
    		break;
            case Const.SUPD:
                answer=new SupdMessage(this.in);
    		break;
            case Const.MASTER:
                answer=new MasterMessage(this.in);
    		break;
            case Const.MASK:
                answer=new MaskMessage(this.in);
    		break;
            case Const.MANS:
                answer=new MansMessage(this.in);
    		break;
            case Const.STARTED:
                answer=new StartedMessage(this.in);
    		break;
            case Const.GROUP_EVENT:
                answer=new GroupEventMessage(this.in);
    		break;
            case Const.PING:
                // Ping has no payload, so nothing more is read from the stream.
                answer=new PingMessage();
		break;
            case Const.LOGIN:
				System.out.println("Net: Login received");
				answer=new LoginMessage(this.in);
    		break;
            case Const.LOGACC:
                answer=new LogaccMessage(this.in);
    		 break;
            case Const.LOGOUT:
                answer=new LogoutMessage(this.in);
    		 break;
            case Const.JOIN:
                answer=new JoinMessage(this.in);
    		 break;
            case Const.JASK:
                answer=new JaskMessage(this.in);
    		 break;
            case Const.JANS:
                answer=new JansMessage(this.in);
    		break;
            default:
                // Unknown tags, including the 30 and 31 app events that AppNet reads, return null
                // and leave any payload unread.
                System.out.println("Net: Not implemented ");
                break;
        }
        return answer;
    }
    /**
     * <EM>method</EM> receive UID and <code>Message</code>
     *
     */
    public Message receiveUID(IntUID uid) throws IOException
    {
	// Reads the user id that sendUID writes ahead of the message. Both sides must use the UID
	// variants together, or the stream falls out of step.
	uid.setUID(this.in.readInt());
	return this.receive();
    }
    /**
     * <EM>method</EM> get hostname of peer
     *
     */
    public String getHost()
    {
      return this.host;
    }
    /**
     * <EM>method</EM> get IP address of peer
     *
     */
    public String getIP()
    {
      return this.IP;
    }

    /**
     * <EM>method</EM> close connection
     */
    public void close()
    {
	System.out.println("Net: Closing connection");
        try
        {
            //--- close I/O streams
            this.out.flush();
	    this.in.close();
            this.out.close();
            //--- close socket
            this.s.close();
        }
        catch(Exception e)
        {
            System.out.println("Net: Err: "+e);
	    e.printStackTrace();
        }
    }
}
