package mellatix.tango.structures;

import java.net.ServerSocket;
import java.net.Socket;

import netscape.javascript.JSObject;
import netscape.security.PrivilegeManager;

import mellatix.tango.beans.TangoBean;
import mellatix.tango.interfaces.AppletBaseInterf;
import mellatix.tango.interfaces.ControlAppletBase;
import mellatix.tango.threads.AcceptThread;
import mellatix.tango.threads.AppThreadIn;
import mellatix.tango.threads.AppThreadOut;
import mellatix.tango.consts.Const;

/**
 * The Registrar class implements a registrar for each application.
 */
public class Registrar {

	/**
	 * A reference to the LocalApplication class of the client.
	 */
	private LocalApplications apps;
	
	/**
	 * A reference to the ControlApplication class of the client.
	 */
	private ControlApplication ca;
	
	/**
	 * A reference to the AcceptThread class of the client.
	 */
	private AcceptThread accth;
	
	/**
	 * The port to listen for the local applications' requests.
	 */
	private int port;

	////////////////////////   Operational methods 

	/**
	 * The main constructor.
	 * 
	 * @param p the port to listen for the local applications' requests.
	 */
	public Registrar(int p) {
		// Initializing the port and the listening socket

		apps = null;
		ca = null;	
	
		if (p > 0) {
			port = p;
			initSocket();
		}
		else {
			port = 0;
			accth = null;
			if (ca != null) ca.errorRegistrar(Const.FILEWRONGFORMAT);
		}
	}

	/**
	 * Initializes the associations to the local applications and the control applet.
	 * 
	 * @param ca the reference to the ControlApplication class of the client.
	 * @param apps the reference to the LocalApplications class of the client.
	 */	
	public void initAssociations(ControlApplication ca, LocalApplications apps) {
		this.ca = ca;
		this.apps = apps;
	}
	
	/**
	 * Initializes the Control Application.
	 */
	public ControlApplication registerCA(ControlAppletBase applet) {
		if (ca != null) ca.init(applet);
		return ca;
	} 

	/**
	 * Returns the port to listen for the local applications' requests.
	 */
	public int getLocalPort() {
		return port;
	}
	
	/**
	 * Clears the applications and the Control Application and frees the local port.
	 */
	public void end () {
		apps = null;
		ca = null;
		if (accth != null) accth.stop();
		accth = null;
		port = 0;
	}
	
	/**
	 * Creates a handle for the application identified by the given AID and adds
	 * it to the local application list. Registers the new application with the control
	 * applet.
	 * 
	 * @param out a reference to the AppletBaseInterf interface of the applet.
	 * @param aid the new applet's ID.
	 * @param master the new applet's master UID.
	 * @param at the new applet's type.
	 */	
	public AppletHandle registerApplet(AppletBaseInterf out, int aid, int master, int at) {
		AppletHandle ah = new AppletHandle(out, aid, apps);
		apps.addApplication(ah,aid,master);
		addApplication(aid,master,at);
		return ah;
	}
	
	/**
	 * Creates a handle for the script and an application identified by the 
	 * given AID and adds it to the local application list. Registers the new application 
	 * with the control applet.
	 * 
	 * @param js a reference to the JavaScript object.
	 * @param AID the new application's ID.
	 * @param uid the new application's master UID.
	 * @param AT the new application's type.
	 */
	public ScriptHandle registerScript(JSObject js, String AID, String uid, String AT) {
		try {
			int aid = Integer.parseInt(AID);
			int master = Integer.parseInt(uid);
			int at = Integer.parseInt(AT);
			ScriptHandle sh = new ScriptHandle(js, aid, apps);
			apps.addApplication(sh,aid,master);
			addApplication(aid,master,at);
			return sh;
		}
		catch (Exception e) {
			System.out.println("AID not found");
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Creates a handle for the Java Bean and an application identified by the 
	 * given AID and adds it to the local application list. Registers the new application
	 * with the control applet.
	 * 
	 * @param tbo a reference to the TangoBean interface.
	 * @param js a reference to the JavaScript object.
	 * @param aid the new application's ID.
	 * @param master the new application's master UID.
	 * @param at the new application's type.
	 */
	public BeanHandle registerBean(TangoBean tbo, JSObject js, int aid, int master, int at) {
		try {
			BeanHandle bh = new BeanHandle(tbo, js, aid, apps);
			apps.addApplication(bh,aid,master);
			addApplication(aid,master,at);
			return bh;
		}
		catch (Exception e) {
			System.out.println("Registrar: AID not found");
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Creates a handle for the Java application identified by the 
	 * given AID and adds it to the local application list. Registers the new application 
	 * with the control applet.
	 * 
	 * @param in a reference to the AppThreadIn class of the application.
	 * @param out a reference to the AppThreadOut class of the application.
	 * @param aid the new application's ID.
	 * @param master the new application's master UID.
	 * @param at the new application's type.
	 */
	public ApplicationHandle registerApplication(AppThreadIn in, AppThreadOut out, int aid, int master, int at) {
		ApplicationHandle ah = new ApplicationHandle(in, out);
		apps.addApplication(ah,aid,master);
		addApplication(aid,master,at);
		return ah;
	}

	/**
	 * Not used for the moment.
	 */
	public void errorAcc(){}
	
	/**
	 * Creates threads for every new accepted connection on the port attached to
	 * this registrar.
	 * @param  s the socket of the accepted connection.
	 */
	public void handleConnection(Socket s) {
		if (s != null) {
			System.out.println("Local: Connection accepted, starting application threads ......");
			AppThreadOut out = new AppThreadOut(s);
			new AppThreadIn(s,out,apps,this);
		}
	}

	/**
	 * Registers an application with the Control Application.
	 * 
	 * @param aid the application ID.
	 * @param master the master UID.
	 * @param at the application type.
	 */
	private void addApplication(int aid, int master, int at) {
		ca.addApplication(aid,master,at);
	}

	/**
	 * Initializes a local socket on the specified port, trying up to 100
	 * following ports if it is taken.
	 */
	private void initSocket() {
		ServerSocket s = null;
		int i = port + 100; 
		boolean done = false;
		PrivilegeManager.enablePrivilege("30Capabilities");
		while (port < i && !done) {
			try {
				s = new ServerSocket(port);
				done = true;
			}
			catch (Exception e) {
				System.out.println("Registrar: Err: "+e);
				System.out.println("Registrar: trying another port");
				port++;
			}
		}
		if (port == i) {
			System.out.println("Registrar: unable to start listening on port");
			if (ca != null) ca.errorRegistrar(Const.UNABLETOLISTEN);
		}
		else {
			accth = new AcceptThread(s,this);
		}
	}
}
