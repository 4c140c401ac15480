/*
 * Runs a slide tour in an applet: it reads titles and slide URLs from a tour file and shows each
 * slide in a named browser frame, stepping by list choice, typed URL, the Go button or a timer. A
 * Tango agent joins several viewers, and only the master acts on GUI events. Each master change is
 * sent as a one-letter message ("i" index, "u" URL, "a" mode, "d" delay), which clients apply
 * through the same setters. The setters send nothing when not master, so a client never echoes a
 * message back. A new client sends "q", and the master answers with one "r" message carrying mode,
 * delay, index and URL.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TangoException;

/**
 * The TourGuide allows to traverse slide shows. 
 * The master which uses its tango handler controls other the client TourGuide
 * viewers.
 *
 */
public class TourGuide extends Applet implements Timeable, TDataListener, 
						 TControlListener {

  /** the class name */
  private final static String CL="TourGuide";
  /** handle to window, where slides are shown (defined in html file) */
  private  AppletContext appletContext;
  /** name of window, where slides are shown (defined in html file) */
  private  String windowName;
  /** sending of hand-on commands to other viewers */
  private  TAgent agent = null;
  /** is this viewer master? */
  private boolean isMaster=true;
  /** if it is a client, then it first have to receive a proper state */
  private boolean needsInit=false;
  /** currently shown url */
  protected URL currentURL;
  /** currently shown url index in linkList (master only) */
  protected int currentIndex=-1;
  /** hash mapping title to url */
  Hashtable linkHash=new Hashtable();
  /** timer for automatic slides switching */
  private Timer timer;
  /** for automatic slides switching */
  private boolean autoMode=true;
  /** delay for automatic slide feed, in seconds */
  private int delay=10;
  /** slides titles */
  List linkList;
  /** slides urls */
  private TextField urlText;
  /** GUI element specifying the loading of next slide mode */
  private CheckboxGroup autoStepCbg;
  /** GUI element: auto mode actuator */
  private Checkbox autoCheck;
  /** GUI element: manual mode actuator */
  private Checkbox manualCheck;
  /** GUI element: go to next slide button */
  private Button goButton;
  /** GUI element: stop controlling slides button */
  private Button stopButton;
  /** GUI element: delay choice */
  private Choice delayChoice;
  
  /**
   * Builds three areas: a three-row single-selection title list (North), the slide URL field
   * (Center) and a control row (South). It must run before readTourFile, which fills linkList, and
   * before the timer setters, which update these widgets.
   */
  private void initGui() {
      setBackground(new Color(200, 180, 128));
      Font f;
      f=new Font("TimesNewRoman", Font.PLAIN, 10);
      setFont(f);

      this.setLayout(new BorderLayout());
      
      linkList=new List(3,false);
      
      add("North",linkList);
      
      Panel p=new Panel();
      
      GridBagLayout gbl=new GridBagLayout();
      GridBagConstraints gbc=new GridBagConstraints();
      p.setLayout(gbl);
      
      Label l;
      // The label gets weight 1 and the field below gets 200, so the field takes about 200/201 of
      // any extra width.
      gbc.weightx=1.0;      gbc.anchor=gbc.WEST;      gbc.fill=gbc.NONE;      gbc.gridwidth=1;
      l=new Label("Slide:");
      gbl.setConstraints(l,gbc);
      p.add(l);

      urlText=new TextField(12);      
      gbc.weightx=200;      gbc.fill=gbc.HORIZONTAL;      gbc.gridwidth=gbc.REMAINDER;
      gbl.setConstraints(urlText,gbc);
      p.add(urlText);
      
      add("Center",p);
     
      
      p=new Panel();
      gbl=new GridBagLayout();
      gbc=new GridBagConstraints();
      p.setLayout(gbl);
      
      // Each of the eight controls sits in its own column (gridx 0 to 7) with weightx 0.125, so 8
      // × 0.125 = 1 and extra width is split evenly.
      gbc.gridy=0;gbc.gridx=0;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.EAST;gbc.fill=gbc.NONE; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);
      l=new Label("Feed:");
      gbl.setConstraints(l,gbc);
      p.add(l);

      autoStepCbg=new CheckboxGroup();
      gbc.gridy=0;gbc.gridx=1;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.WEST;gbc.fill=gbc.HORIZONTAL; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);
      autoCheck=new Checkbox("Auto",autoStepCbg,true);
      gbl.setConstraints(autoCheck,gbc);
      p.add(autoCheck);
      
      gbc.gridy=0;gbc.gridx=2;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.WEST;gbc.fill=gbc.HORIZONTAL; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);
      manualCheck=new Checkbox("Manual",autoStepCbg,false);
      gbl.setConstraints(manualCheck,gbc);
      p.add(manualCheck);
      
      gbc.gridy=0;gbc.gridx=3;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.EAST;gbc.fill=gbc.NONE; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);      
      l=new Label("Control:");
      gbl.setConstraints(l,gbc);
      p.add(l);

      gbc.gridy=0;gbc.gridx=4;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.WEST;gbc.fill=gbc.HORIZONTAL; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);      
      goButton=new Button("Go");
      gbl.setConstraints(goButton,gbc);
      p.add(goButton);

      gbc.gridy=0;gbc.gridx=5;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.WEST;gbc.fill=gbc.HORIZONTAL; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);      
      stopButton=new Button("Stop");
      gbl.setConstraints(stopButton,gbc);
      p.add(stopButton);

      gbc.gridy=0;gbc.gridx=6;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.EAST;gbc.fill=gbc.NONE; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);      
      l=new Label("Delay:");
      gbl.setConstraints(l,gbc);
      p.add(l);

      delayChoice=new Choice();
      // Delay values are in seconds; setDelayGui selects by this exact text, so a delay must be
      // written the same way to be shown.
      delayChoice.addItem("5");
      delayChoice.addItem("10");
      delayChoice.addItem("20");
      delayChoice.addItem("30");
      delayChoice.addItem("40");
      delayChoice.addItem("50");
      delayChoice.addItem("60");
      delayChoice.addItem("120");

      gbc.gridy=0;gbc.gridx=7;gbc.gridheight=1;gbc.gridwidth=1;
      gbc.weighty=1.0;gbc.weightx=0.125;
      gbc.anchor=gbc.WEST;gbc.fill=gbc.HORIZONTAL; 
      gbc.ipady=0;gbc.ipadx=0; 
      gbc.insets=new Insets(0,0,0,0);      
      gbl.setConstraints(delayChoice,gbc);
      p.add(delayChoice);
      
      add("South",p);
  }

  /**
   * Scrolls the list so the entry is visible and highlights it, keeping the list in step with a
   * slide chosen by timer or message.
   */
  private void setListGui(int index) {
    linkList.makeVisible(index);
    linkList.select(index);
    repaint();
  }

  private void setUrlGui(String url) {
    urlText.setText(url);
    repaint();
  }

  private void setAutoModeGui(boolean autoMode) {
    autoStepCbg.setCurrent(autoMode ? autoCheck : manualCheck );
    repaint();
  }

  private void setDelayGui(int delay) {
    delayChoice.select(String.valueOf(delay));
    repaint();
  }
  
  /**
   * A null appletContext marks standalone mode, where status text goes to standard output instead
   * of the browser status bar.
   */
  void setStatusGui(String msg) {
    if(appletContext != null)
      showStatus(msg);
    else
      System.out.println(CL+".setStatusGui("+msg+")");
  }

  private void readTourFile(String tourFile) 
    throws IOException, MalformedURLException
    {
    
      // If applet context is unavailable, we set the list of slides here
      if(tourFile==null)
        {
          // With no tour file (standalone mode), two fixed entries fill the list and the map so
          // the viewer still has slides to step through.
          linkHash.put("first",new URL("http://www/1"));
          linkList.addItem("first");

          linkHash.put("second",new URL("http://www/2"));
          linkList.addItem("second");

          setSlide(0);
          return;
        }
          
      // Relative names resolve against the page's document base. readLine turns bytes into
      // characters one by one, so the tour file is read as plain single-byte text.
      InputStream url=new URL(getDocumentBase(),tourFile).openStream();
      DataInputStream li=new DataInputStream(url);


      String symLink=null;
      String fileName=null;
    
      // the tour file holds pairs of lines: title, then slide file name
      while ((symLink=li.readLine())!=null)
        if((fileName=li.readLine())!=null)
          {
            // A title with no following file-name line is dropped. A repeated title replaces its
            // URL in linkHash but adds a second list entry.
            URL link=new URL(getDocumentBase(),fileName);
            linkHash.put(symLink,link);
            linkList.addItem(symLink);
          }
      li.close();
              
      // Loads the first slide so a viewer starts on entry 0; for a master this also sends "i0".
      setSlide(0);
    
    }

  public void init() {

    initGui();

    try {
      // Outside a browser (as when started from main) there is no applet stub, so this throws. A
      // missing frameName parameter also throws when passed to new String. Either way
      // appletContext becomes null, which the rest of the class treats as standalone mode.
      appletContext = getAppletContext();

      windowName = new String(getParameter("frameName"));

           
    }
    catch (Exception e) {
      appletContext = null;
    }

    // Start the Tango agent
    try {
      // If the agent can't be created, agent stays null, isMaster stays true, and send silently
      // does nothing, so the viewer works alone.
      agent = new TAgent(new TLAgentApplet(this));
    } catch (TangoException e) {
    }

    if(agent!=null) {
      // register listeners
      agent.addTDataListener(this);
      agent.addTControlListener(this);
      // who is the master / chairparticipant?
      isMaster = agent.isMaster();
    }      
    
    try {        
      // The tour file name is only looked up with an applet context; standalone mode passes null
      // to get the built-in list.
      readTourFile(appletContext==null ? null : getParameter("tourFile"));
    } catch (MalformedURLException m) {
      System.err.print(CL+".init(): wrong URL in tour file!: "+m);
      setStatusGui("Error: " + m);
    } catch (IOException m) {
      System.err.print(CL+".init(): tour file format corrupted!: "+m);
      setStatusGui("Error "+m);
    }
    
    // The timer has to exist before setAutoMode and setDelay, which both call into it. The initial
    // 10 seconds becomes 10000 ms.
    timer=new Timer(this,delay*1000);
    runAutoMode(false);
    setAutoMode(autoMode);
    setDelay(delay);
    setStatusGui("Slide Viever welcomes :)");

    // If we are not the master, we would like to initialize ourselves
    // with the master state
    if(!isMaster) {
      // Set before sending "q" so the first "r" reply is accepted and any later one is ignored.
      needsInit=true;
      // send an initialization request
      send("q"); 
    } 

  }
  
  public void start() {
    repaint();
  }

  public void stop() {
    // Leaving the page halts automatic feed; start does not resume it, so the Go button has to be
    // pressed again.
    runAutoMode(false);
  }

  public void destroy() {
    if (agent!=null)
      agent.exit();
  }

  /**
   * @params state true=switch on timer and automatic slide feed,
   *               otherwise turn the stuff off
   */
  protected synchronized void runAutoMode(boolean state) {
    if(state) {
      // The remaining time is set to the full delay in milliseconds before continuing, so a
      // restart waits a whole delay, e.g. 20 s gives 20000 ms.
      timer.setRemainingTime(delay*1000);
      timer.cont();
      setStatusGui("Automatic slide feed: running");
    } else {
      timer.stop();
      setStatusGui("Automatic slide feed: halted");
    }
  }

  void send(String msg) {
    // Each character becomes one byte (its low eight bits), matching the byte-to-character
    // decoding in receive.
    byte[] data=new byte[msg.length()];
    msg.getBytes(0,msg.length(),data,0);
    if(agent!=null)
      agent.send(data);
  }
  
  private void showDocument(URL url) {

    if (appletContext != null)
      appletContext.showDocument(url,windowName);
    else
      System.out.println(CL+".showDocument("+url+")");
  }

  private void setSlide(URL url,int index) {
    // Asking for the current URL again does nothing: no reload and no message to clients.
    if (currentURL!=null && currentURL.equals(url)) {
      setStatusGui("Specified slide is already shown!"); 
      return;
    } else {
      currentURL=url;
      // every client keeps the index, so a new master goes on from it
      if (index >= 0) currentIndex=index;
      if(isMaster)
        {
          // A list slide is sent as its index, which clients resolve through their own tour list.
          // A typed URL is sent whole, and clients keep their currentIndex, so the next step goes
          // on from the last list position.
          if (index < 0) send("u"+url.toString());
          else send("i"+index);
        }

      setStatusGui("Loading: "+url);
      showDocument(currentURL); 
      setUrlGui(currentURL.toString());
      setStatusGui("Slide: "+url);

    }
  }

  public void setSlide(String fileName) {
    // Without a context the text has to be a full URL. With one, a relative name resolves against
    // the document base and a full URL stays as is.
    try {
      // alone there is no document base: the text is a whole URL
      setSlide(appletContext==null ? new URL(fileName) : new URL(getDocumentBase(),fileName),-1);
    } catch (MalformedURLException m) {
      setStatusGui("Error: "+m);
    }
  }

  protected void setSlide(int index) {
    // A negative index only clears the position, with no slide loaded, so nextSlideIdx will start
    // again at 0.
    if(index<0) {
      currentIndex=-1;
    } else {
      // The list title is the key into linkHash, so the list and the map must be filled together,
      // as readTourFile does.
      setSlide((URL)linkHash.get(linkList.getItem(index)),index);
      setListGui(index);
    }
  }

  protected void setAutoMode(boolean autoMode) {
    // Any mode change halts the timer first; choosing Auto alone doesn't start feeding, only Go or
    // a tick does.
    runAutoMode(false);
    this.autoMode=autoMode;
    setAutoModeGui(autoMode);
    setStatusGui("Slide feed: "+(autoMode ? "automatic" : "manual"));
    if(isMaster)
      send("a"+(autoMode?"t":"f"));
  }

  /**
   * @params seconds, in seconds
   */
  protected void setDelay(int seconds) {
    this.delay=seconds;
    // Changes only the interval; a running timer is not restarted by this call.
    timer.setInterval(delay*1000);
    setDelayGui(delay);
    setStatusGui("Delay for automatic slide feed: "+delay+" seconds");
    if(isMaster)
      send("d"+delay);
  }

  /**
   * Timer handler
   */  
  public synchronized void tick(Timer timer) {
    // Ticks from any other timer are ignored, so only this viewer's own timer advances slides.
    if (timer==this.timer)
      {
        setSlide(nextSlideIdx()); 
      }
  }


  private synchronized int nextSlideIdx() {
    int index=currentIndex;    
    // Advancing wraps around at linkHash.size(): with 3 slides, index 2 becomes 3, which is not
    // below 3, so it goes back to 0; from -1 the tour starts at 0.
    if (index<0) return 0;
    else {
      if((++index)>=linkHash.size())
        index=0;
      return index;
    }
  }

  /**
   * Event handler
   */
  public boolean handleEvent(Event evt) {
    
    // Clients consume every event without acting, so only the master can steer the tour;
    // masterChanged also disables their components.
    if(!isMaster) return true; 
    
    if(evt.id==evt.ACTION_EVENT) {
      if(evt.target==linkList) {
        setSlide(((List)evt.target).getSelectedIndex());   
        return true;
      }
    
      if(evt.target==urlText) {
        // Blank input only gives a status hint; other text goes to setSlide(String) and is
        // broadcast to clients as a "u" message.
        String url=new String(((TextField)evt.target).getText().trim());
        if(url.length()==0) {
          setStatusGui("Enter a URL!");
        } else {
          setSlide(url);
        }
        return true;
      }
    
      if(evt.target==autoCheck) {
        setAutoMode(true);
        return true;
      }
    
      if(evt.target==manualCheck) {
        setAutoMode(false);
        return true;
      }
    
      if(evt.target==goButton) {
        // Go always advances one slide; in auto mode it also starts the timer with a full delay.
        setSlide(nextSlideIdx());
        if(autoMode) {
          runAutoMode(true);
        }
        return true;
      }

      if(evt.target==stopButton) {
        // In manual mode the timer is not running, so Stop only reports that manual feed is in
        // use.
        if(!autoMode) {
          setStatusGui("Using manual feed!");
        }
        runAutoMode(false);
        return true;
      }

      if(evt.target==delayChoice) {
        // The Choice only offers numeric strings, so parseInt gets a number of seconds.
        setDelay(Integer.parseInt(((Choice)evt.target).getSelectedItem()));
        return true;
      }
    }
        
    return super.handleEvent(evt);
  }


  /**
   * called when a new master has been chosen;
   * the controls are enabled only for the master
  */
  public void masterChanged(boolean imMaster,String reason) {
      // Enabling or disabling the whole applet makes the GUI match the master check in
      // handleEvent.
      isMaster=imMaster;      
      if(isMaster)
          enable();
      else
          disable();
       
  }
  public void participantJoined(String name) {
  }
  
  public void participantLeft(String name) {
  }
  
  public void audioRequested(boolean audio) {
  }
  
  public void receive(byte[] data) {

    // The first character is the command and the rest its parameter; each byte becomes one
    // character, the reverse of send.
    String msg=new String(data,0,0,data.length);
    String com=msg.substring(0,1);
    String par=new String(msg.substring(1));


    if(com.equals("i")) 
      {
        // Clients look the index up in their own tour list, so every viewer must have read the
        // same tour file.
        setSlide(Integer.parseInt(par));
        return;
      }
    
    if(com.equals("u")) 
      {
        setSlide(par);
        return;
      }
    
    if(com.equals("a")) 
      {
        setAutoMode(par.equals("t"));
        return;
      }
    
    if(com.equals("d")) 
      {
        setDelay(Integer.parseInt(par));
        return;
      }
    
    // initialization string  send from the master
    if(com.equals("r"))
      {
        // Only a viewer still waiting for its first state applies "r"; replies meant for other new
        // clients are ignored.
        if(!needsInit) return;
        
        needsInit=false;        
        // Tokens come in the order the master writes them in its "q" reply: mode, delay, index,
        // URL.
        StringTokenizer st=new StringTokenizer(par,",",false);

        setAutoMode(st.nextToken().equals("t"));
        setDelay(Integer.parseInt(st.nextToken()));
        setSlide(Integer.parseInt(st.nextToken()));
        // Shows the master's exact URL after the index, which matters when the master last loaded
        // a typed URL. If it matches the slide just loaded from the index, setSlide only reports
        // that it is already shown.
        setSlide(st.nextToken());        
        return;
      }
    
    // initialization query
    if(com.equals("q"))
      {
        // Only the master answers a state query, so a new client gets a single reply.
        if(!isMaster) return;
        send("r"+(autoMode?"t":"f")+","+delay+","+currentIndex+","+
             currentURL);

        return;
      }
  }

  public void crossReceive(String name,byte[] data) {
    if(isMaster)
      {
        // A URL sent to this viewer by another participant is shown by the master only and then
        // goes to all clients like any other slide change.
        String url=new String(data,0);
        setSlide(url);        
        setStatusGui("Slide from "+name+": "+url);
        return;
      }
  }


  public static void main(String[] args) {
    // Standalone run: init finds no applet context, so it uses the built-in slides and prints to
    // standard output instead of opening pages.
    TourGuide tgs=new TourGuide();
    tgs.init();

    Frame f=new Frame();
    f.add("Center",tgs);
    f.pack();
    f.show();

    tgs.start();

  }
}
