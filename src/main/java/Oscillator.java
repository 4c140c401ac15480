/*
 * Hosts the spring canvas and its controls as an applet or in a standalone frame. When a Tango
 * interface is requested, it mirrors the master's actions to other participants. init reads the
 * mode and builds the layout, then initTango gets a Tango agent, created here or supplied by the
 * page through JavaScript. The canvas and controls report actions through sendMessage as a
 * one-character code plus payload. Only the master sends; receive decodes the same codes and
 * replays them on the tango_ handlers.
 */
import java.applet.Applet;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;

import netscape.javascript.JSObject;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TLAgentApplication;
import mellatix.tango.TangoException;

public class Oscillator extends Applet implements TDataListener, TControlListener
{
    // Tango
    volatile TAgent agent;
    /**
     * Starts true so a standalone applet acts on its own input; Tango callbacks overwrite it.
     */
    boolean isMaster = true;
    private int channel=60;
    private boolean javaOnly = true;
    boolean inTango = true;
    /**
     * True when the page supplies the agent; destroy then only detaches the listeners.
     */
    boolean fromScript=false;
    
    public RFramedArea framedArea;
    public Controls cont;
    
    Image helpImage;
    
    // Mode for the two applets
    int md;
    
    boolean debugApplet=false;
    public void printLine(String s) {
        if (debugApplet)
            System.out.println(s);
    }
    
    /**
     * initThis must run first: it sets md, which the canvas copies in its constructor.
     */
    public void init()
    {
        initThis();
        initTango();
        initApplet();
    }
    
    public void initTango()
    {
        String arg = null;
        try{
            arg = getParameter("interface");
            inTango = true;
        }catch(Exception e){
            inTango = false;
        }
        if(arg == null){
            inTango = false;
        }
        
        printLine("<Spring> arg : "+arg);
        printLine("<Spring> inTango : "+inTango);
        if(inTango)
            setTango(arg);
    }
    
    /**
     * A missing mode parameter means 1; a non-numeric one makes Integer.valueOf throw.
     */
    public void initThis()
    {
        // Read mode for the two applets
        String md1=getParameter("mode");
        if (md1==null)
            md1="1";
        md=Integer.valueOf(md1).intValue();
        printLine("Mode "+md);
        
        if (md==1)
            helpImage = getImage(getCodeBase(),"./help1.gif");
        else if (md==2)
            helpImage = getImage(getCodeBase(),"./help2.gif");
        else
            helpImage = null;
        
        // Create the GridBagLayout manager and other utilities
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        
        // Set the layout manager
        setLayout(gbl);
        
        // Add the modules
        framedArea = new RFramedArea(this);
        cont = new Controls(this);
        
        // The canvas area takes all spare space and ends its row; the controls below stretch only
        // horizontally.
        gbc.fill = gbc.BOTH;
        gbc.weighty = 1.0;
        gbc.gridwidth = gbc.REMAINDER;
        gbl.setConstraints(framedArea, gbc);
        add(framedArea);
        
        gbc.fill = gbc.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        gbl.setConstraints(cont, gbc);
        add(cont);
        
        // Set defaults back
        gbc.fill = gbc.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0.0;
        
        validate();
    }
    
    public void initApplet()
    {
    }
    
    public void startThis()
    {
        printLine("<Spring> startThis()");
    }
    
    public void commJava()
    {
        try{
            agent = new TAgent(new TLAgentApplet(this));
        } catch (TangoException e) {
            e.printStackTrace();
            System.out.println("<Spring> agent is not proprely assigned");
        }
    }

    public void commJavaScript()
    {
        JSObject window = JSObject.getWindow(this);
        Object[] args = {this};
        window.call("appletReadyJS",args);
    }
    
      /**
       * Any other interface value creates no agent, so inTango becomes false.
       */
      public void setTango(String arg)
      {
          if(arg.equals("javaApplet")) {
              fromScript=false;
              commJava();
          }
          else if(arg.equals("javaScript")) {
              fromScript=true;
              commJavaScript();
          }
          
          // With "javaScript" the page supplies the agent later through initTangoJS, so this waits
          // until the agent has been set; without an agent the applet runs alone.
          while(agent == null && fromScript) {
              printLine("<Spring> waiting for the agent to be assigned");
          }
          if(agent == null) { inTango = false; return; }
          printLine("<Spring> agent assigned");
          
          agent.addTDataListener(channel,this);
          agent.addTControlListener(this);
          isMaster = agent.isMaster();
      }
    
    
      public void setTango(String[] arg)
      {
          // for application
          try{
              agent = new TAgent(new TLAgentApplication(arg));
          } catch (TangoException e) {
              e.printStackTrace();
              System.out.println("<Spring> agent is not proprely assigned");
          }
          if(agent == null) { inTango = false; return; }
          printLine("<Spring> Application2 agent assigned");
          agent.addTDataListener(channel,this);
          printLine("<Spring> Data added");
          agent.addTControlListener(this);
          printLine("<Spring> Control added");
          isMaster = agent.isMaster();
          printLine("<Spring> Data Control added");
      }
    
        /**
         * mt 0 means master. agent is volatile and assigned last, so once the wait in setTango
         * sees it, channel and isMaster are already set.
         */
        public void initTangoJS(TAgent ag, Number ch, Number mt)
        {
            channel = ch.intValue();
            if(mt.intValue() == 0)
                isMaster = true;
            else
                isMaster = false;
            agent = ag;
        }
      public void masterChangedJS(Number id, String name)
      {
          if(id.intValue() == 0) {
              isMaster = true;
          }
          else {
              isMaster = false;
          }
      }
        
    
      public void masterChanged(boolean id, String name)
      {
          isMaster = id;
      }
      public void participantJoined(String name)
      {
      }
      public void participantLeft(String name)
      {
      }
    
      public void audioRequested(boolean enabled)
      {
      }
    
    
      /**
       * getBytes(int,int,byte[],int) keeps only the low eight bits of each char, and bytesToString
       * restores them with a zero high byte. The round trip therefore holds for chars below 256,
       * which covers these code, digit and comma messages.
       */
      private byte[] stringToBytes(String s)
      {
          int len=s.length();
          byte[] sBytes=new byte[len];
          s.getBytes(0, len, sBytes, 0);
          return sBytes;
      }
    
      private String bytesToString( byte[] barray )
      {
          return new String( barray, 0 );
      }
    
      /**
       * A page-supplied agent is only detached; an agent created by commJava or setTango(String[])
       * is exited.
       */
      public void destroy()
      {
          printLine("<Spring> inside destroy()");
          if(fromScript) {
              agent.removeTControlListener(this);
              agent.removeTDataListener(this);
              printLine("<Spring> data and control removed");
          }
          else {
              if(agent != null) {
                  agent.exit();
              }
              super.destroy();
          }
      }
    
    
    
      public void sendMessage(String data)
      {
          if(inTango == false)
              return;
          if(isMaster == false)
              return;
          printLine("<Spring> send data : "+data+"   channel : "+channel);
          agent.send(channel, stringToBytes(data));
      }
    
      /**
       * data needs at least one character, or substring(0,1) throws; unknown codes are ignored. A
       * payload without a comma makes indexOf return -1 and substring throw. The replayed tango_
       * calls send again, but sendMessage passes them on only if this instance is master.
       */
      public void receive(byte[] data)
      {
          String data_str = bytesToString(data);
          printLine("<Spring> recv data : "+data_str+"   channel : "+channel);
          String code = data_str.substring(0,1);
          String buffer = data_str.substring(1);
          if(code.equals("0")) { // button b3
              Event evt = new Event(cont.b3, 0, null);
              cont.tango_action(evt, null);
          }
          
          else if(code.equals("1")) {  // button b4
              Event evt = new Event(cont.b4, 0, null);
              cont.tango_action(evt, null);
          }
          
          else if(code.equals("2")) {  // button b5
              Event evt = new Event(cont.b5, 0, null);
              cont.tango_action(evt, null);
          }
          
          else if(code.equals("3")) { // mouseDown
              int tok = buffer.indexOf(",");
              int x = Integer.parseInt(buffer.substring(0,tok));
              int y = Integer.parseInt(buffer.substring(tok+1));
              framedArea.canv.tango_mouseDown(null,x,y);
          }
          
          else if(code.equals("4")) { // mouseUp
              framedArea.canv.tango_mouseUp();
          }
          
          else if(code.equals("5")) { // mouseDrag
              int tok = buffer.indexOf(",");
              int x = Integer.parseInt(buffer.substring(0,tok));
              int y = Integer.parseInt(buffer.substring(tok+1));
              framedArea.canv.tango_mouseDrag(null,x,y);
          }
      }
    
    
      /**
       * The anonymous subclass answers every parameter with null, so mode is 1, and loads images
       * from web/oscillator. Tango is used only with at least one argument; otherwise reading
       * arg1[0] throws and is caught.
       */
      public static void main(String[] arg1)
      {
          Frame f = new java.awt.Frame("Spring");
          // no browser: no page parameters, files from web/oscillator
          Oscillator a = new Oscillator() {
              public String getParameter(String name) { return null; }
              public java.net.URL getCodeBase() { return null; }
              public Image getImage(java.net.URL base, String name) { return getToolkit().getImage("web/oscillator/" + name); }
          };
          a.initThis();
          try{
              System.out.println("<Spring> arg[0] : "+ arg1[0]);
              a.inTango = true;
          }catch(Exception e){
              a.inTango = false;
          }
          System.out.println("inTango : "+a.inTango);
          if(a.inTango){
              a.setTango(arg1);
              }
          f.add("Center",a);
          f.setSize(400,440);
          f.show();
      }

}
