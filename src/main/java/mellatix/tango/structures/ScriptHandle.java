package mellatix.tango.structures;

import netscape.javascript.JSObject;

import mellatix.tango.messages.AppEventMessage;
import mellatix.tango.messages.CAppAnswerEventMessage;
import mellatix.tango.messages.CAppRequestEventMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.consts.Const;

/**
 * The ScriptHandle class implements a handle for each script (JavaScript)
 * that needs to communicate with the Tango Client through the current
 * session.
 */

public class ScriptHandle implements Handle, Runnable {

	/**
	 * A reference to the script (JavaScript object).
	 */
	private JSObject script;
	
	/**
	 * The application ID of the script.
	 */
	private int AID;
	
	/**
	 * A reference to the LocalApplications class of the client.
	 */
	private LocalApplications lapps;
	
	/**
	 * A handler queue for the script.
	 */
	private MessageQueue q;
	
	/**
	 * The flag that indicates whether the handle has to stop.
	 */
	private boolean exit;
	
	/**
	 * The thread that controls the script.
	 */
	private Thread th;

	// Used for messages
	/**
	 * A constant value for the data type.
	 */
	static final int DATA 	= 1;

	/**
	 * A constant value for the control type.
	 */
	static final int CONTROL 	= 0;


	////////////////////////   Operational methods
	
	/**
	 * The main constructor.
	 * 
	 * @param js a reference to the JavaScript object.
	 * @param AID the application ID of the script.
	 * @param la a reference to the LocalApplication class of the client.
	 */
	public ScriptHandle(JSObject js, int AID, LocalApplications la) {
		script = js;
		this.AID = AID;
		lapps = la;
		q = new MessageQueue();
		th = new Thread(this);
		exit = false;
		th.start();
	}		

	/**
	 * Runs the thread of the script.
	 */
	public void run() {
		Object[] args = new Object[2];
		Message mess;
		CAppAnswerEventMessage cmess;
		byte [] data;
		String s;
		
		while (!exit) {
			mess = q.getMessage();
			if(exit) break;
			
			if (mess.getType() == Const.CONTROL) {
				cmess = (CAppAnswerEventMessage) mess;
				if (cmess.getAnswerType() == 1) {
					if (cmess.isMaster()) script.call("Tango_setMaster",null);
					else script.call("Tango_setSlave",null);
				}
			}
			else {
				data = ((AppEventMessage)mess).getData();
				byte type = data[0];
				int len = (data.length)-1;
				if (type == -128) {
					s = new String(data,0,1,len);
					args[0] = s;
					script.call("Tango_receive",args);
				}
				else if(type >= 0) {
					s = String.valueOf(type);
					byte[] d = new byte[len];
					for (int i=0;i<len;i++) {
						d[i] = data[i+1];
					}
					args[0] = s;
					args[1] = d;
					script.call("Tango_receiveBytes",args);
				}
				else {
					s = String.valueOf(-type);
					String str = new String(data,0,1,len);
					args[0] = s;
					args[1] = str;
					script.call("Tango_receiveString",args);
				}
			}
		}
	}

	/**
	 * Sends a message (as an array of bytes) from the script to the
	 * destination.
	 */
	public void putBytesMessage (String d,byte [] data) {
		int type = Integer.valueOf(d).intValue();
		int len = data.length;
		byte [] mess = new byte[len+1];
		mess[0] = (byte)type;
		for (int i=0;i<len;i++) mess[i+1] = data[i];
		lapps.sendAppToOther(AID,new AppEventMessage(Const.DATA,mess));
	}
	
	/**
	 * Sends a message (as a String object) from the script to the
	 * destination.
	 */
	public void putStringMessage (String d,String s) {
		int type = -Integer.valueOf(d).intValue();
		int len = s.length();
		byte [] data = new byte[1+len];
		data[0] = (byte) type;
		s.getBytes(0,len,data,1);
		lapps.sendAppToOther(AID,new AppEventMessage(Const.DATA,data));
	}
	
	/**
	 * Sends a message (as a String object) from the script to the
	 * destination.
	 */
	public void putMessage (String s) {
		int len = s.length();
		byte [] data = new byte[1+len];
		data[0] = (byte) -128;
		s.getBytes(0,len,data,1);
		lapps.sendAppToOther(AID,new AppEventMessage(Const.DATA,data));
	}
	
	/**
	 * Sends a request to become master to the CA.
	 */
	public void askMaster() {
		byte[] data = new byte[1];
		data[0] = 1;
		CAppRequestEventMessage cmess = new CAppRequestEventMessage(data);
		lapps.sendAppToOther(AID,cmess);
	}
	
	/**
	 * Puts a local application message in the script's queue.
	 * 
	 * @param msg the message to put in the queue.
	 */
	public void sendLAToApp(Message msg) {
		q.putMessage(msg);
	}
	
	/**
	 * Closes the script.
	 */
	public void finish() {
		script.eval("close();");
	}
	
	/**
	 * Stops the thread of the script.
	 */
	public void remove() {
		exit = true;
		q.unblock();
		lapps.terminated(AID);
	}
	
	/**
	 * Focuses on the script's window.
	 */
	public void setFocus() {
		script.eval("focus();");	
	}
}
