package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.beans.TangoBean;
import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.consts.Const;

public class BeanHandle implements Handle, Runnable {

    private TangoBean bean;  // Tango ready bean
    private int AID;
    private JSObject window;
    private LocalApplications lapps;
    private MessageQueue q;
    private boolean exit;
    private Thread th;


    public BeanHandle(TangoBean b, JSObject w, int aid, LocalApplications la) {
        window = w;
        AID=aid;
        lapps=la;
        bean=b;

        // messages are queued and delivered to the bean by a separate thread
        q=new MessageQueue();

        // the servicing the queue thread
        th = new Thread(this);
        exit=false;

	th.start();

    }

    public void run() {
        while(!exit) {
            Message m=q.getMessage();
	    // exit is rechecked because remove may have woken the queue; a message taken then is not
	    // delivered.
	    if(!exit){
                // Type 30 marks a control message, as built by putControlMessage; all other types
                // are passed to receiveFromTango. Either way the message must be an
                // AppEventMessage.
                if(m.getType()==Const.CONTROL){
                    byte[] b = ((AppEventMessage)m).getData();
		    bean.receiveControlFromTango(b);
                }else{
                    byte[] b = ((AppEventMessage)m).getData();
		    bean.receiveFromTango(b);
                }
	    }
        }
    }


    // close the bean's window

    public void finish(){
	window.eval("close();");

    }

    public void setFocus(){
	window.eval("focus();");

    }

    // local bean sends application-event message to other beans

    public void putMessage(byte[] b) {

	lapps.sendAppToOther(AID,
			     new AppEventMessage(Const.DATA,
						 b));
    }


    // local bean sends control message to other beans

    public void putControlMessage(byte[] b) {

        lapps.sendAppToOther(AID,
                             new AppEventMessage(Const.CONTROL,
                                                 b));
    }

    public void remove() {
	// Unlike AppletHandle, remove has no once-only guard, so every call reports termination to
	// LocalApplications again.
	exit=true;
	q.unblock();

	lapps.terminated(AID);
    }


    // queues a message for delivery to the bean

    public void sendLAToApp(Message m) {
        q.putMessage(m);
    }


}
