import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import kepler.EventHandles;
import kepler.control.ConfigPanel;
import kepler.control.GeneralPanel;
import kepler.control.SSystemConfig;
import kepler.control.SweepPanel;
import kepler.object.Planet;
import kepler.object.Star;
import kepler.view.KeplerView;
import kepler.view.TimeAreaView;

import netscape.javascript.JSObject;

import utils.GUI.Bar;
import utils.GUI.GridBagHelpers;
import utils.d2.TwoPerspective;
import utils.d2.TwoVector;
import utils.timers.AnimationThread;
import utils.timers.Dynamic;
import utils.timers.FixedKicker;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TLAgentApplication;
import mellatix.tango.TangoException;

/**
 * Only the master turns local input into events. Each one is both sent out as a byte command and
 * queued here. Every client applies its queue only on a timer kick, so all clients apply the same
 * events at the same step.
 */
public class SAKKepApp 
extends Applet 
implements TDataListener, TControlListener, EventHandles, EventQueueTarget, Dynamic
{
	volatile TAgent agent;
	boolean isMaster = true;
	private int channel = 50;
	private boolean javaOnly = true;
	boolean inTango = true;
	boolean fromScript = false ;
	
	KeplerView view;
	ConfigPanel config;
	GeneralPanel general;
	SweepPanel sweep;
	TimeAreaView taview;
	Planet earth;
	Star sun;
	TwoPerspective p;
	FixedKicker time;
	AnimationThread film;
	AnimationThread ofilm;
	/**
	 * The kick limit set on a slave's timer. It is also passed when this applet is registered with
	 * the timer.
	 */
	int slaveLeash = 2;
	boolean running = false;
	boolean tangoMaster = false;
	/**
	 * Set only once every simulation object exists. Until then acceptEvent and receive drop their
	 * input.
	 */
	boolean initDone = false;
	/**
	 * Set at the end of initApplet, once isMaster is final. Until then handleEvent and timestep do
	 * nothing and receive drops messages.
	 */
	boolean tangoKnowMaster = false;
	EventQueue eq;

	// constants for TANGO communication
	public static final byte TANGO_PAUSE          =  0;
	/**
	 * Each code is the first byte of a message. receive and tangoDistributeEvent must agree on
	 * these values, and on the payload that follows codes 14 to 16.
	 */
	public static final byte TANGO_CONTINUE       =  1;
	public static final byte TANGO_START_SWEEPING =  2;
	public static final byte TANGO_STOP_SWEEPING  =  3;
	public static final byte TANGO_ERASE_AREAS    =  4;
	public static final byte TANGO_ERASE_LINES    =  5;
	public static final byte TANGO_ZOOM_OUT       =  6;
	public static final byte TANGO_ZOOM_IN        =  7;
	public static final byte TANGO_SHOW_VEL       =  8;
	public static final byte TANGO_NO_SHOW_VEL    =  9;
	public static final byte TANGO_SHOW_ACC       = 10;
	public static final byte TANGO_NO_SHOW_ACC    = 11;
	public static final byte TANGO_SHOW_ORB       = 12;
	public static final byte TANGO_NO_SHOW_ORB    = 13;
	/**
	 * The payload is three doubles (stellarmass, semimajor, eccentricity), making 1 + 8 + 8 + 8 =
	 * 25 bytes.
	 */
	public static final byte TANGO_SSYSTEM_CONFIG = 14;
	/**
	 * The payload is two ints (x, y), making 1 + 4 + 4 = 9 bytes. TANGO_DRAW_ADD_TO_CURVE uses the
	 * same layout.
	 */
	public static final byte TANGO_DRAW_NEW_CURVE = 15;
	public static final byte TANGO_DRAW_ADD_TO_CURVE = 16;
	/**
	 * This code has no payload. The master sends it on every timestep, and a receiving client then
	 * advances one kick and applies its queued events.
	 */
	public static final byte TANGO_KICK_THE_KICKER = 17;
	
	// constants and variables for DEBUG
	boolean debugApplet = false;
	
	public void printLine(String str){
		if(debugApplet) System.out.println(str);
	}
	
	/**
	 * The order matters. initThis builds eq and the timer, initTango may replace isMaster with the
	 * agent's value, and initApplet then sets the kick limit from that final isMaster.
	 */
	public void init ()
	{
		initThis();
		initTango();
		initApplet();
	}

	/**
	 * This function initialize the communication between the applet (Kepler3) and 
	 * the mellatix package Tango when it is necessary (working TANGO mode).
	 * If the tool is launched directly as an applet 
	 * it calls commJava function to initialize the communication protocol. If the
	 * tool is launched via JavaScript it calls commJavaScript
	 */
	public void initTango(){
		String arg = null;
		try{
			// If this call throws, or the parameter is absent, inTango ends up false, and
			// sendMessage then sends nothing.
			arg = getParameter("interface");
			inTango = true;
		}catch(Exception e){
			inTango = false;
		}
		if(arg == null) inTango = false;
		printLine("<Kepler> arg : " + arg);
		printLine("<Kepler> inTango : " + inTango);
		if(inTango)setTango(arg);
	}
	
	/**
	 * This function initializes the images for the animation
	 * as well as the different objects necessary for the simulation.
	 */
	public void initThis(){
		URL imgURL=null;
		try{
			imgURL = new URL(getCodeBase(), "images");
		}catch (MalformedURLException e){
			System.out.println(e);
			System.out.println("Failed to locate images ");
		}
		setBackground (new Color(60,60,125));
		setForeground(Color.white);
		// This is a static field, so it applies to every FixedKicker. It is set before the timer
		// is built.
		FixedKicker.dt = 0.01;
		int width = 350;
		int height = 300;
		// The queue's target is this applet, so emptied events come back through acceptEvent.
		eq = new EventQueue (this);
		time = new FixedKicker(slaveLeash);
		sun = new Star (new TwoVector(), 1.0, imgURL);
		earth = new Planet (sun, 1.0, 0.5, imgURL);
		p = new TwoPerspective (new Dimension(width, height), 4.0);
		view = new KeplerView (sun, earth, p);
		config = new ConfigPanel ();
		general = new GeneralPanel ();
		sweep = new SweepPanel ();
		taview = new TimeAreaView (earth);
		time.setSleepTime(125L);
		time.addDriven(this, slaveLeash, true);
		time.addDriven(earth, 1, false);
		view.resize (width, height);
		myLayout();
		// This is set before the timer starts, so events emptied on the first timestep are not
		// dropped by acceptEvent.
		initDone = true;
		time.start();
	}
	
	/**
	 * Sets the kick limit of the timer according to the master status:
	 * unlimited for the master, slaveLeash for a slave.
	 */
	public void initApplet(){
		if(isMaster){
			time.setMaxKickCount(0);
		} else {
			time.setMaxKickCount(slaveLeash);
		}		
		tangoKnowMaster = true;
	}
	
	public void startThis(){
		printLine("<Kepler> startThis()");
		
	}
	
	/**
	 * This function initializes the communication protocol between
	 * the applet and Tango is it is launched directly as an Applet and not via JavaScript in the
	 * webserver. This function will create a new TAgent instance with the parameter inside the applet (Kepler3).
	 */
	public void commJava(){
		try{
			agent = new TAgent (new TLAgentApplet(this));
		} catch (TangoException e){
			e.printStackTrace();
			System.out.println("<Kepler> agent is not proprely assigned");
		};
	}

	/**
	 * This function initializes the communication protocol between
	 * the applet and Tango is it is launched via JavaScript in the
	 * webserver.
	 */
	public void commJavaScript(){
		JSObject win = JSObject.getWindow(this);
		Object[] methodArgs = { this };
		// In this path agent is assigned only by initTangoJS, and setTango waits until agent is
		// non-null.
		win.call("appletReadyJS", methodArgs);
	}
	
	/**
	 * Setting the communication with TANGO according to the parameter.
	 * For the moment the communication mode (Java or JavaScript) is defined
	 * by the parameter in the HTML file through the applet TAG.
	 */
	public void setTango(String arg){
		if(arg.equals("javaApplet")){
			fromScript = false;
			commJava();
		} else if(arg.equals("javaScript")){
			fromScript = true;
			commJavaScript();
		}
		// Only a page script can still assign the agent; without one Kepler runs alone.
		while(agent == null && fromScript){
			printLine("<Kepler> waiting for the agent to be assigned");
		}
		if(agent == null){ inTango = false; return; }
		printLine("<Kepler> agent assigned");
		agent.addTDataListener(channel,this);
		agent.addTControlListener(this);
		// Both string paths reach this line, so isMaster is taken from the agent even if
		// initTangoJS already set it.
		isMaster = agent.isMaster();
	}
	
	/**
	 * Setting the communication with TANGO according to the parameter
	 * if the tool is launched as an application.
	 */
	public void setTango(String[] arg){
		try{
			agent = new TAgent(new TLAgentApplication(arg));
		} catch (TangoException e){
			e.printStackTrace();
			System.out.println("<Kepler> agent is not proprely assigned");
		}
		if(agent == null){ inTango = false; return; }
		printLine("<Kepler> Application2 agent assigned");
		agent.addTDataListener(channel,this);
		printLine("<Kepler> Data added");
		agent.addTControlListener(this);
		printLine("<Kepler> Control added");
		printLine("<Kepler> Data Control added");
	}

	/**
	 * Function called from JavaScript to initialize the different
	 * necessary variables to work with Tango via JavaScript (HTML file).
	 */
	public void initTangoJS(TAgent jsAgent, Number jsChannel, Number jsMaster){
		channel = jsChannel.intValue();
		// A value of 0 means this client is the master; any other value makes it a slave.
		if(jsMaster.intValue() == 0){
			isMaster = true;
		} else {
			isMaster = false;
		}
		agent = jsAgent;
	}

	/**
	 * Function called from JavaScript and used when this applet is working in
	 * TANGO. It limits the timer for the slaves and releases it for the master.
	 */
	public void masterChangedJS(Number jsMaster, String name){
		if(jsMaster.intValue() == 0){
			isMaster = true;
		} else {
			isMaster = false;
		}
		if(isMaster){
			time.setMaxKickCount(0);
		} else {
			time.setMaxKickCount(slaveLeash);
		}		
	}
	
	/**
	 * This function is similar to the previous one except that the boolean
	 * is directly given as a parameter. It is called when the Tango applet is launched
	 * as a Java applet (due to the interface).
	 * @param makeMaster true if this client becomes the master
	 * @param masterName the name of the master
	 */
	public void masterChanged(boolean makeMaster,String masterName){
		// Changing mastership changes the timer's kick limit at once. A new master runs unlimited
		// and a slave is held to slaveLeash.
		isMaster = makeMaster;
		if(isMaster){
			time.setMaxKickCount(0);
		} else {
			time.setMaxKickCount(slaveLeash);
		}		
	}
	
    /**
     * The method indicates the name of a participant that has joined the session
     *
     * @param name a String containing the joining participant name
     */	
	public void participantJoined(String name){
		return;
	}

    /**
     * The method indicates the name of a participant that has left the session
     *
     * @param name a String containing the leaving participant name
     */	
	public void participantLeft(String name){
		return;
	}
	
    /**
     * This method fires an audio event indicating a participant requests audio
     * from within the interaction
     *
     * @param audioRequested whether audio is requested
     */	
	public void audioRequested(boolean audioRequested){
		return;
	}

	/**
	 * Function to convert String to byte[].
	 * @param str - String
	 * @return - byte[]
	 */
	private byte[] stringToBytes(String str){
		// Each char keeps only its low eight bits, so one byte is produced per char. bytesToString
		// reverses this for chars below 256.
		int length = str.length();
		byte[] result = new byte[length];
		str.getBytes(0,length,result,0);
		return result;
	}
	
	/**
	 * Function to convert byte[] to String.
	 * @param bytes - byte[]
	 * @return - String
	 */
	private String bytesToString(byte[] bytes){
		return new String(bytes,0);
	}
	
	public void destroy(){
		printLine("<Kepler> inside destroy()");
		// In the script path only the listeners are removed. In the other path the agent is exited
		// when present.
		if(fromScript){
			agent.removeTControlListener(this);
			agent.removeTDataListener(this);
			printLine("<Kepler> data and control removed");
		} else {
			if(agent!=null)agent.exit();
			super.destroy();
		}
	}
	
	/**
	 * This function is used to send a message through
	 * Tango.
	 */
	public void sendMessage(byte[] message){
		// Outside a session nothing is sent, and the master still applies its own queued events.
		if(!inTango) return;
		agent.send(channel, message);
	}
	
	void myLayout ()
	{
		setLayout (new GridBagLayout());
		GridBagHelpers.insert (this, view, 1, 1, 1, 4, 
			GridBagConstraints.BOTH,
			GridBagConstraints.NORTHWEST,
			0, 0, 1.0, 1.0, 8, 8, 0, 0);
		GridBagHelpers.insert (this, general,  2, 1, 1, 1, 
			GridBagConstraints.VERTICAL ,
			GridBagConstraints.CENTER,
			0, 0, 0.0, 1.0, 8, 0, 5, 8);
		GridBagHelpers.insert_fill (this, new Bar(), 2, 2, 1, 1, 5, 0, 5, 8);
		GridBagHelpers.insert (this, config,  2, 3, 1, 1, 
			GridBagConstraints.VERTICAL ,
			GridBagConstraints.CENTER,
			0, 0, 0.0, 2.0, 5, 5, 5, 8);
		GridBagHelpers.insert (this, new Bar(),  2, 4, 1, 1, 
			GridBagConstraints.HORIZONTAL ,
			GridBagConstraints.SOUTH,
			0, 0, 0.0, 0.0, 5, 0, 5, 8);
		GridBagHelpers.insert (this, taview,  1, 5, 1, 1, 
			10, 8, 8, 5, 10);
		GridBagHelpers.insert (this, sweep, 2, 5, 1, 1, 
			10, 5, 8, 8, 10);
	}

	void startThreads ()
	{
		// The guard stops a repeated Continue from starting a second pair of animation threads.
		if (! running)
		{
			film  =  new AnimationThread (view, 75L);
			ofilm =  new AnimationThread (taview, 75L);
			time.setActive(earth, true);
			film.start();
			ofilm.start();
			running = true;
		}
	}

	void stopThreads ()
	{
		if (running)
		{
			film.pleaseStop ();
			ofilm.pleaseStop ();
			time.setActive(earth, false);
			running = false;
		}
	}

	/**
	 * Slaves ignore local input and still return true. The master sends each event out and queues
	 * it, so it takes effect locally on the next timestep rather than immediately.
	 */
	public boolean handleEvent (Event e){
		if(isMaster && tangoKnowMaster){
			tangoDistributeEvent (e);
			eq.addEvent(e);
		}
		return (true);
	}
	
	/**
	 * Event messages were already sent in handleEvent, before this kick message. A slave therefore
	 * queues them ahead of the kick that applies them, as long as delivery keeps order.
	 */
	public void timestep (double time)
	{
		if(isMaster && tangoKnowMaster){
			sendMessage (new byte[] {TANGO_KICK_THE_KICKER});
			eq.empty();
		}
   }

   public void acceptEvent (Event e)
   {
      if (initDone == false)
      {
         return;
      }
      
      // These literal strings must match the ones built in receive and tested in
      // tangoDistributeEvent exactly, including "Dont't Show Velocity".
      if (e.id == Event.ACTION_EVENT)
      {
         if (e.arg instanceof String)
         {
            String text = (String) e.arg;
            // Pause and Continue only start or stop this client's threads and are not passed to
            // the panels.
            if ("Pause".equals (text))
            {
               stopThreads();
               return;  
            }
            else if ("Continue".equals (text))
            {
               startThreads();
               return;  
            }
            else if ("Start Sweeping".equals (text))
            {
               earth.startSweeping();
               distributeEvent (e);
               return; 
            }
            else if ("Stop Sweeping".equals (text))
            {
               earth.stopSweeping();
               distributeEvent (e);
               return; 
            }
            else if ("Erase Areas".equals (text))
            {
               earth.stopSweeping();
               distributeEvent (e);
               // While running, the view is redrawn by hand only if its animation thread is no
               // longer alive.
               if (running)
               {
                  if (! film.isAlive())
                  {
                     view.draw();
                  }
               }
               return; 
            }
            else if ("Erase Lines".equals (text))
            {
               distributeEvent (e);
               // When paused, no animation thread redraws, so the view is drawn once here.
               if (! running)
               {
                  view.draw();
               }
               return;
            }
            else if ("Zoom In".equals (text) 
                  || "Zoom Out".equals (text) 
                  || "Show Velocity".equals (text) 
                  || "Dont't Show Velocity".equals (text) 
                  || "Show Acceleration".equals (text) 
                  || "Show Orbit".equals (text) 
                  || "Don't Show Orbit".equals (text) 
                  || "Don't Show Acceleration".equals (text))
            {
               distributeEvent (e);
               return;
            }
            // Other strings go to the panels, and the default handler is used only if no panel
            // claims them.
            if (! distributeEvent (e))
            {
               super.handleEvent (e);
            }
            return;  
         }
         else if (e.arg instanceof SSystemConfig)
         {
            // The order matters. Threads stop, sweeping stops through acceptEvent so earth and the
            // panels see it, and areas are erased in the panels only. The mass is set before
            // defineOrbit, which takes the sun. Threads are left stopped.
            stopThreads();
            acceptEvent (new Event (this, Event.ACTION_EVENT, "Stop Sweeping"));
            distributeEvent (new Event (this, Event.ACTION_EVENT, "Erase Areas"));
            SSystemConfig ssc = (SSystemConfig) e.arg;
            sun.setMass (ssc.stellarmass);
            earth.defineOrbit (sun, ssc.semimajor, ssc.eccentricity);
            distributeEvent (e);
            return;
         }
      }
      else if (e.id == Event.MOUSE_DOWN)
      {
         if (e.arg instanceof String)
         {
            String text = (String) e.arg;
            if ("Draw New Curve".equals (text))
            {
               // When paused, the view is drawn once the point is added.
               distributeEvent (e);
               if (! running)
               {
                  view.draw();
               }
               return;  
            }
         }
         if (! distributeEvent (e))
         {
            super.handleEvent (e);
         }
         return;
      }
      else if (e.id == Event.MOUSE_DRAG)
      {
         if (e.arg instanceof String)
         {
            String text = (String) e.arg;
            if ("Draw Add To Curve".equals (text))
            {
               distributeEvent (e);
               if (! running)
               {
                  view.draw();
               }
               return;  
            }
         }
         if (! distributeEvent (e))
         {
            super.handleEvent (e);
         }
         return;
      }
      if (! distributeEvent (e))
      {
         super.handleEvent (e);
      }
   }
   
    /**
     * This function enables the applet to receive messages from Tango
     * (this function is called by mellatix.tango.TAgent instance).
     * The first byte of the message is the command sent by the master;
     * the matching event is queued and handled on the next kick.
     * @param message - byte[] containing the Tango Client command.
     */
	public void receive(byte[] message){
		// Messages are only queued here. Nothing takes effect until a TANGO_KICK_THE_KICKER
		// message empties the queue. Codes not listed in the switch are ignored.
		ByteArrayInputStream dis;
		DataInputStream io;
		Event tangoEvent;
		SSystemConfig ssc;
		if(!initDone) return;
		if(!tangoKnowMaster)return;
		switch(message[0]){
		case TANGO_PAUSE : 
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Pause"));
			return;
		case TANGO_CONTINUE : 
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Continue"));
			return;
		case TANGO_START_SWEEPING :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Start Sweeping"));
			return;
		case TANGO_STOP_SWEEPING :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Stop Sweeping"));
			return;
		case TANGO_ERASE_AREAS :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Erase Areas"));
			return;
		case TANGO_ERASE_LINES :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Erase Lines"));
			return;
		case TANGO_ZOOM_OUT :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Zoom Out"));
			return;
		case TANGO_ZOOM_IN :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Zoom In"));
			return;
		case TANGO_SHOW_VEL :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Show Velocity"));
			return;
		case TANGO_NO_SHOW_VEL :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Dont't Show Velocity"));
			return;
		case TANGO_SHOW_ACC :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Show Acceleration"));
			return;
		case TANGO_NO_SHOW_ACC :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Don't Show Acceleration"));
			return;
		case TANGO_SHOW_ORB :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Show Orbit"));
			return;
		case TANGO_NO_SHOW_ORB :
			eq.addEvent (new Event (this, Event.ACTION_EVENT, "Don't Show Orbit"));
			return;
		case TANGO_SSYSTEM_CONFIG :
			dis = new ByteArrayInputStream(message);
			// This skips the code byte. The rest is read in the big-endian order that
			// DataOutputStream wrote it.
			dis.skip(1);
			io = new DataInputStream(dis);
			ssc = new SSystemConfig();
			try{
				ssc.stellarmass = io.readDouble();
				ssc.semimajor   = io.readDouble();
				ssc.eccentricity = io.readDouble();
			} catch(IOException ie){}
			eq.addEvent (new Event (this, Event.ACTION_EVENT, ssc));
			return;
		case TANGO_DRAW_NEW_CURVE :
			dis = new ByteArrayInputStream(message);
			dis.skip(1);
			io = new DataInputStream(dis);
			tangoEvent = new Event (this, Event.MOUSE_DOWN, "Draw New Curve");
			try{
				tangoEvent.x = io.readInt();
				tangoEvent.y = io.readInt();
			} catch(IOException ie){};
			eq.addEvent (tangoEvent);
			return;
		case TANGO_DRAW_ADD_TO_CURVE :
			dis = new ByteArrayInputStream(message);
			dis.skip(1);
			io = new DataInputStream(dis);
			tangoEvent = new Event (this, Event.MOUSE_DRAG, "Draw Add To Curve");
			try{
				tangoEvent.x = io.readInt();
				tangoEvent.y = io.readInt();
			} catch(IOException ie){};
			eq.addEvent (tangoEvent);
			return;
		case TANGO_KICK_THE_KICKER :
			// The timer advances one kick first, and then every event queued since the previous
			// kick is applied.
			time.kick();
			eq.empty();
			time.again();
			return; 
		}
	}
   
   /**
    * This encodes master events as messages. Events not matched here are sent nowhere and only
    * take effect on the master. Pause and Continue are sent, so every client pauses together.
    */
   public void tangoDistributeEvent (Event e)
   {
      if (e.id == Event.ACTION_EVENT)
      {
         if (e.arg instanceof String)
         {
            /* distribute these outward to Tango */
            String text = (String) e.arg;
            if ("Pause".equals (text))
            {
	           sendMessage (new byte[] {TANGO_PAUSE});
               return;  
            }
            else if ("Continue".equals (text))
            {
	           sendMessage (new byte[] {TANGO_CONTINUE});
               return;  
            }
            else if ("Start Sweeping".equals (text))
            {
	           sendMessage (new byte[] {TANGO_START_SWEEPING});
               return; 
            }
            else if ("Stop Sweeping".equals (text))
            {
	           sendMessage (new byte[] {TANGO_STOP_SWEEPING});
               return; 
            }
            else if ("Erase Areas".equals (text))
            {
	           sendMessage (new byte[] {TANGO_ERASE_AREAS});
               return; 
            }
            else if ("Erase Lines".equals (text))
            {
	           sendMessage (new byte[] {TANGO_ERASE_LINES});
               return;
            }
            else if ("Zoom In".equals (text))
            {
	           sendMessage (new byte[] {TANGO_ZOOM_IN});
               return;
            }
            else if ("Zoom Out".equals (text))
            {
	           sendMessage (new byte[] {TANGO_ZOOM_OUT});
               return;
            }
            else if ("Show Velocity".equals (text))
            {
	           sendMessage (new byte[] {TANGO_SHOW_VEL});
               return;
            }
            else if ("Dont't Show Velocity".equals (text))
            {
	           sendMessage (new byte[] {TANGO_NO_SHOW_VEL});
               return;
            }
            else if ("Show Acceleration".equals (text))
            {
	           sendMessage (new byte[] {TANGO_SHOW_ACC});
               return;
            }
            else if ("Don't Show Acceleration".equals (text))
            {
	           sendMessage (new byte[] {TANGO_NO_SHOW_ACC});
               return;
            }
            else if ("Show Orbit".equals (text))
            {
	           sendMessage (new byte[] {TANGO_SHOW_ORB});
               return;
            }
            else if ("Don't Show Orbit".equals (text))
            {
	           sendMessage (new byte[] {TANGO_NO_SHOW_ORB});
               return;
            }
         }
         else if (e.arg instanceof SSystemConfig)
         {
            SSystemConfig ssc = (SSystemConfig) e.arg;
			// 25 bytes in total: the code, then three 8-byte doubles, in the order receive reads
			// them.
			ByteArrayOutputStream bio = new ByteArrayOutputStream();
			DataOutputStream io = new DataOutputStream(bio);
			try{
				io.writeByte(TANGO_SSYSTEM_CONFIG);
				io.writeDouble(ssc.stellarmass);
				io.writeDouble(ssc.semimajor);
				io.writeDouble(ssc.eccentricity);
			} catch(IOException ie){
				;
			}
	        sendMessage (bio.toByteArray());
            return;
         }
      }
      else if (e.id == Event.MOUSE_DOWN)
      {
         if (e.arg instanceof String)
         {
            String text = (String) e.arg;
            if ("Draw New Curve".equals (text))
            {
				// 9 bytes in total: the code, then x and y as 4-byte ints.
				ByteArrayOutputStream bio = new ByteArrayOutputStream();
				DataOutputStream io = new DataOutputStream(bio);
				try{
					io.writeByte(TANGO_DRAW_NEW_CURVE);
					io.writeInt(e.x);
					io.writeInt(e.y);
				} catch(IOException ie){
				}
   	           sendMessage (bio.toByteArray());
               return;
            }
         }
      }
      else if (e.id == Event.MOUSE_DRAG)
      {
         if (e.arg instanceof String)
         {
            String text = (String) e.arg;
            if ("Draw Add To Curve".equals (text))
            {
				ByteArrayOutputStream bio = new ByteArrayOutputStream();
				DataOutputStream io = new DataOutputStream(bio);
				try{
					io.writeByte(TANGO_DRAW_ADD_TO_CURVE);
					io.writeInt(e.x);
					io.writeInt(e.y);
				} catch(IOException ie){
				}
   	           sendMessage (bio.toByteArray());
               return;
            }
         }
      }
   }
	
	/**
	 * All five panels see every event. The result is true if any one of them claimed it.
	 */
	boolean distributeEvent (Event e)
	{
               boolean a1 = view.readEvent (e);
               boolean a2 = taview.readEvent (e);
               boolean a3 = general.readEvent (e);
               boolean a4 = sweep.readEvent (e);
               boolean a5 = config.readEvent (e);
               return (a1 | a2 | a3 | a4 | a5);
	}

   /**
    * This routes back through handleEvent, so on the master the event is sent and queued like user
    * input.
    */
   public boolean readEvent (Event e)
   {
      return (handleEvent (e));
   }

	public void stop(){
		stopThreads ();
	}

}
