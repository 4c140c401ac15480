package mellatix.tango.threads;

import java.util.Enumeration;
import java.util.Hashtable;

import mellatix.tango.messages.PingMessage;
import mellatix.tango.protocols.ServerProtocol;

/**
 * Pings every registered user once per interval. A user still in state '1' on the next round,
 * having missed the last ping, is deleted.
 */
public class Timeout implements Runnable{
    private Hashtable _pingtable;
    private Thread _th;
    private ComThread _ct;
    private int _interval;

    public Timeout(int interval, ComThread ct){
        _pingtable = new Hashtable();
        _ct = ct;
        _interval = interval;
        _th = new Thread(this);
        _th.start();
    }

    public void userResponded(int UID){
        // The UID must have been added with newUser and not removed, or se is null.
        StateEntry se = (StateEntry) _pingtable.get(new Integer(UID));
        se.setState((byte) '4');
    }

    public void userRemoved(int UID){
        _pingtable.remove(new Integer(UID));
    }

    public void newUser(int UID, ServerProtocol in){
        StateEntry se = new StateEntry(in);
        System.out.println("Timeout: new user added to timeout");
        _pingtable.put(new Integer(UID), se);
    }

    public void run(){
		int x;
        StateEntry se;
		PingMessage pm = new PingMessage();
        System.out.println("Timeout: timeout thread started");

        while(true){
            try{
                // Example: with an interval of 30000 ms, a silent user is deleted between 30 and
                // 60 seconds after its last reply.
                Thread.sleep(_interval);
            }catch(Exception e){e.printStackTrace();}
            // Both enumerations walk the same unchanged copy in the same order, so the key taken
            // next belongs to the entry taken next while users join and leave.
            Hashtable copy = (Hashtable) _pingtable.clone();
            Enumeration ppt = copy.elements();
            Enumeration keys = copy.keys();
            while(ppt.hasMoreElements()){
                se = (StateEntry) ppt.nextElement();
                x = ((Integer) keys.nextElement()).intValue();
                if(se.getState() == '4'){
                    // marked before the ping goes out, so a quick answer is not overwritten
                    se.setState((byte) '1');
                    _ct.sendTo(x, pm);
                }
                else{
                    System.out.println("Timeout: user "+x+" crashed");
                    se.deleteUser();
                }
            }
        }
    }
}
