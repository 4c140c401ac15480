/*
 * Runs as a collaboration applet whose role comes from agent.isMaster() in initTango. The master
 * keeps a Participant for each other user in participants, and a background thread wakes every
 * pingInterval to broadcast a ping and stamp every entry; replies that arrive through receive
 * update the matching entry. Any other agent only answers pings with the sequence number and its
 * user name. The ping thread and the listener callbacks share participants, and the methods that
 * touch its entries lock the vector first.
 */
package tm.pinger;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import mellatix.tango.TAgent;
import mellatix.tango.TDataListener;
import mellatix.tango.TFocusListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TParticipantsListener;

// The master agent periodically pings all other participants and records
// their responses; the other agents answer each ping.
public class Pinger extends Applet implements TParticipantsListener,
                                              TFocusListener,
                                              TDataListener,
                                              Runnable
{

    /**
     * Prefix for log lines and for the ping thread's name.
     */
    private static final String CL           = "Pinger";
    /**
     * First byte of each message. A ping carries the type and an int sequence number; a response
     * also adds the sender's name as UTF.
     */
    public  static final int    MSG_PING     = 0;
    public  static final int    MSG_RESP     = 1;
    private        TAgent       agent        = null;
    private        boolean      isPinger     = false;
    private        String       userName;
    private        Vector       participants = new Vector(10, 10);
    private        Thread       pingingThread;
    /**
     * 30000 ms is 30 seconds; run sleeps before each ping, so the first ping goes out about 30
     * seconds after start.
     */
    private final  int          pingInterval = 30000; // in millisecs
    private        int          pingNumber   = 0;

    /**
     * Runs once, when the class loads.
     */
    static
    {
        System.out.println(
             CL  +": "+    "build 2 (04/03/00: new)"
        );
    }

    /**
     * Returns the first entry whose name matches, or null. It takes no lock itself, so its callers
     * hold the participants lock.
     */
    private Participant getParticipantByName(String name)
    {
        Participant part = null;

        for (int i = 0; i < participants.size(); i++)
        {
            Participant p = (Participant)participants.elementAt(i);
            if (p.name.equals(name))
            {
                part = p;
                break;
            }
        }

        return part;
    }

    private void setLastPing(int seqNum, long time)
    {
      // The assignment re-reads the field and locks whichever vector it currently holds.
      synchronized(participants=this.participants)
      {
        for (int i = 0; i < participants.size(); i++)
        {
            Participant p = (Participant)participants.elementAt(i);
            // Every entry gets the same sequence number and time, since one broadcast reaches them
            // all; processResponse measures round trips from this time.
            p.lastPing_seqNum = seqNum;
            p.allPing_count++;
            p.lastPing_time   = time;
        }
      }
    }

    public void destroy()
    {
        // Stops and joins the ping thread before the agent exits.
        if (isPinger)  stopPinging();
        if (agent != null)  agent.exit();
        super.destroy();
    }

    private void initParticipants()
    {
        if (agent == null)
        {
        }
        else
        {
            // Replaces any earlier list, then fills it from the agent's names, skipping this
            // agent's own userName, which initTango must already have set.
            participants = new Vector(10, 10);

            String[] pcp = agent.getParticipantsNames();
          synchronized(participants=this.participants)
          {
            for (int i = 0; i < pcp.length; i++)
            {
                if (!pcp[i].equals(userName))
                {
                    participants.addElement(new Participant(pcp[i]));
                }
            }
          }
        }
    }

   ///////////////////////
   // when running as
   // an application -
   ///////////////////////
    public static void main(String[] args)
    {
        Pinger p = new Pinger();
        p.init();
        p.start();
    }

    private void startPinging()
    {
        pingingThread = new Thread(this, CL+".pingingThread");
        pingingThread.start();
    }

    private void stopPinging()
    {
        // The interrupt wakes run from its sleep so the loop breaks; join then waits for the
        // thread to finish.
        pingingThread.interrupt();
        try
        {
            pingingThread.join();
        }
        catch (InterruptedException e)
        {
        }
    }

    private void ping(int seqNum)
    {
        try
        {
            ByteArrayOutputStream  buffer = new ByteArrayOutputStream();
            DataOutputStream       out    = new DataOutputStream(buffer);

            out.writeByte(MSG_PING);
            out.writeInt (seqNum);

            // The entries are stamped before the send, and they are stamped even when there is no
            // agent to send through.
            setLastPing(seqNum, System.currentTimeMillis());

            if (agent == null)
            {
            }
            else
            {
                agent.send(buffer.toByteArray());
            }
        }
        catch (IOException e)
        {
        }
    }

    public void initTango()
    {
        try
        {
            // If this throws, agent stays null, isPinger stays false and every later send is
            // skipped.
            agent = new TAgent(new TLAgentApplet(this));
        }
        catch (Exception e)
        {
            System.err.println(
                 CL                                          +": "+
                 "creating TLAgentApplet failed: " + e
            );
            e.printStackTrace();
        }

        if (agent == null)
        {
        }
        else
        {
            agent.addTDataListener(this);

            // Only the master listens for joins, leaves and focus; the other agents register just
            // the data listener.
            isPinger = agent.isMaster();

            if (isPinger)
            {
                agent.addTParticipantsListener(this);
                agent.addTFocusListener       (this);
            }

            // Used to leave this agent out of its own list and to sign its responses.
            userName = agent.getUserName(); // the Pinger-applet's name.
        }
    }

    private void listParticipants()
    {
        System.out.println(CL+".listParticipants()");
        System.out.println(
            "\tparticipant:"+
            " tim:lastPinged(sec ago)/lastResponded(sec ago)[roundTrip(sec)]"+
            " seq:lastPing#/lastResponse#"+
            " num:pingsSent/responsesReceived");

      synchronized(participants=this.participants)
      {
        for (int i = 0; i < participants.size(); i++)
        {
            Participant p = (Participant)participants.elementAt(i);
            System.out.println("\t"+p);
        }
      }
    }

    private void processResponse(String partName, int seqNum)
    {
      synchronized(participants=this.participants)
      {
        Participant p = getParticipantByName(partName);

        // Responses from names that are not in the list are ignored.
        if (p != null)
        {
            p.lastResp_seqNum  = seqNum;
            p.allResp_count   += 1;
            p.lastResp_time    = System.currentTimeMillis();
            // For example, a ping stamped at 1000 ms and a reply at 1250 ms give 250, which
            // Participant prints as 0.25. The time is measured from the latest ping stamp,
            // whatever seqNum the reply carries.
            p.lastResp_timeRT  = p.lastResp_time - p.lastPing_time;
        }
      }
    }

    /////////////////////////////
    // from Runnable interface -
    /////////////////////////////
    public void run()
    {
        for (;;)
        {
            try
            {
                Thread.currentThread().sleep(pingInterval);
            }
            catch (InterruptedException e)
            {
                // An interrupt from stopPinging is the only way out of this loop.
                break;
            }

            // The pre-increment makes the first sequence number 1.
            ping(++pingNumber);
        }
    }

    //////////////////////////////////////
    // from TParticipantsListener
    //////////////////////////////////////
    public void participantJoined(String partName)
    {
      synchronized(participants=this.participants)
      {
        // Appended without checking whether the name is already listed.
        participants.addElement(new Participant(partName));
      }
    }

    public void participantLeft(String partName)
    {
      synchronized(participants=this.participants)
      {
        Participant p = getParticipantByName(partName);

        if (p != null)
        {
            participants.removeElement(p);
        }
      }
    }

    //////////////////////////////////////
    // from TFocusListener
    //////////////////////////////////////
    public void focusAssigned(boolean f)
    {
        // Gaining focus prints the table of participants to standard output.
        listParticipants();
    }

    public void init()
    {
        super.init();

        initTango();

        // initTango has set isPinger by now. The list is built before the thread starts, so the
        // first ping finds it filled.
        if (isPinger)
        {
            initParticipants();
            startPinging();
        }
    }

    private void respond(int seqNum)
    {
        try
        {
            ByteArrayOutputStream  buffer = new ByteArrayOutputStream();
            DataOutputStream       out    = new DataOutputStream(buffer);

            out.writeByte(MSG_RESP);
            out.writeInt (seqNum);
            // writeUTF writes a 2-byte length and then the name in modified UTF-8.
            out.writeUTF (userName);

            if (agent == null)
            {
            }
            else
            {
                agent.send(buffer.toByteArray());
            }
        }
        catch (IOException e)
        {
        }
    }

    public String paramString()
    {
        return CL+"["+""+"]";
    }

    ////////////////////////////////
    // from TDataListener interface
    ////////////////////////////////
    // Received data from another user/agent.
    public void receive(byte[] bytes)
    {
        try
        {
            ByteArrayInputStream  buffer = new ByteArrayInputStream(bytes);
            DataInputStream       in     = new DataInputStream(buffer);

            // A message shorter than its fields throws EOFException, an IOException, which is
            // swallowed below.
            int type = in.readByte();

            // The master handles only responses and the other agents only pings; any other type
            // byte is dropped.
            if (isPinger)
            {
                if (type == MSG_RESP)
                {
                    int    seqNum  = in.readInt();
                    String partNam = in.readUTF();

                    processResponse(partNam, seqNum);
                }
            }
            else
            {
                if (type == MSG_PING)
                {
                    int seqNum = in.readInt();
                    respond(seqNum);
                }
            }
        }
        catch (IOException e)
        {
        }
    }
}
