/*
 * Runs a shared flow-field applet in which one master edits point sources, a uniform flow and the
 * plot type, and every peer redraws from the same text messages. initThis builds the plot canvas
 * and control panels, initTango or setTango(String[]) attaches an agent on a numbered channel, and
 * initApplet enables the controls only for the master. Each edit is a space-separated token string
 * passed to send_message, which broadcasts it and also applies it locally through drawGraph, so
 * sender and receivers share one parser. The state lives in the source arrays and the *_main
 * fields, which drawGraph updates and sendHistory serialises for a joining peer.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TLAgentApplication;
import mellatix.tango.TangoException;

public class CFD extends Applet implements TDataListener, TControlListener {
  /**
   * Set either by the TAgent constructors or from the page through initTangoJS; volatile so the
   * waiting loop in setTango sees an assignment made on another thread.
   */
  volatile TAgent agent;
  /**
   * Stays true until an agent says otherwise; only the master keeps its controls enabled and only
   * the master answers Initial requests in receive.
   */
  boolean isMaster = true;
  String MyName;
  /**
   * Data channel used for sending and for filtering in channelReceive; initTangoJS may replace the
   * default of 20.
   */
  private int channel = 20;
  private boolean javaOnly = true;
  boolean inTango = true;
  boolean fromScript = false;
  Status status;
  PlotCanvas plotCanvas;
  NonUniformFlow non_uniform_flow;
  UniformFlow uniform_flow;
  PlotType plot_type;
  About about;
  String messageSpace = " ";
  String messageReceive;
  String messageTotalData;
  /**
   * Token a non-master sends to ask the master for the full state; drawGraph returns on it without
   * changes.
   */
  final String messageInitial = "Initial";
  int messageAll;
  int messageDummy;
  /**
   * Message kinds 1 to 4 form the first token and operation codes 11 to 43 the third; the second
   * token is the sender's source count.
   */
  final int messageNonUniform = 1;
  final int messageAdd = 11;
  final int messageDelete = 12;
  final int messageClear = 13;
  final int messageHistory = 14;
  final int messageUniform = 2;
  final int messageApply = 21;
  final int messageDisable = 22;
  final int messagePlotType = 3;
  final int messageType = 31;
  final int messageMouse = 4;
  final int messageDOWN = 41;
  final int messageUP = 42;
  final int messageDRAG = 43;
  /**
   * Last token of every message except mouse ones; a parsed message whose final token differs is
   * dropped.
   */
  final String messageEnd = "kimd";
  /**
   * Number of used slots in the four parallel arrays below; slot i holds one source's type (an
   * item index of the SourceType choice), strength and position.
   */
  int numOfSource;
  /**
   * Fixed capacity of 20 sources: NonUniform_Add stops at sourceIndex.length and full-state
   * messages with more are rejected.
   */
  int sourceIndex[] = new int[20];
  double sourceStrength[] = new double[20];
  double SX[] = new double[20];
  double SY[] = new double[20];
  /**
   * Uniform-flow flag, direction, velocity and plot type, kept here so sendHistory can replay them
   * and ButtonSetEnabled can gate the uniform-flow inputs.
   */
  boolean uniformflow_main;
  double direction_main;
  double velocity_main;
  int plotType_main;
  boolean debugApplet = false;

  public void printLine(String s) {
     if(debugApplet)
        System.out.println(s);
  }
  /**
   * Order matters: the panels must exist before initApplet calls ButtonSetEnabled, and the agent
   * must be set before initApplet decides whether to ask the master for history.
   */
  public void init() {
    initThis();
    initTango();
    initApplet();
  }
  public void initTango()  {
     String arg = null;
     // Without an applet stub, as when started from main, getParameter throws and the catch leaves
     // the applet standalone; a missing parameter gives null with the same result.
     try { // assume an arg parm given
        arg = getParameter("interface");
        inTango = true;
     }
     catch(Exception ex) {
        inTango = false;
     }
     if(arg == null) inTango = false;
     printLine("<CFD> arg : " + arg);
     printLine("<CFD> inTango : " + inTango);

     if (inTango) setTango(arg);
  }
  public void initThis() {
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(grid); setBackground(Color.lightGray);
    c.fill = c.CENTER;
    c.weightx = 0;  c.weighty = 0;
    c.gridwidth = c.REMAINDER;
    // The canvas row has zero weights, so extra space goes to the outlined panels added after it.
    Dimension plotCanvas_size = new Dimension(320, 240);
    plotCanvas = new PlotCanvas(this, plotCanvas_size);

    grid.setConstraints(plotCanvas, c);
    add(plotCanvas);

    c.fill = c.BOTH;
    c.weightx = 1;  c.weighty = 1;
    c.gridwidth = c.REMAINDER;
    Container sp = new OutlinePanel(this, "VALUES UNDER MOUSE", 10, 5, 5, 25);
    status = new Status(this);
    sp.add("Center", status);
    grid.setConstraints(sp, c);
    add(sp);

    c.weightx = 1; c.weighty = 1;
    c.gridwidth = c.REMAINDER;
    sp = new OutlinePanel(this, "NON UNIFORM FLOW", 10, 5, 5, 25);
    non_uniform_flow = new NonUniformFlow(this);
    sp.add("Center", non_uniform_flow);
    grid.setConstraints(sp, c);
    add(sp);
       
    c.weightx = 1; c.weighty =  0;
    c.gridwidth = c.REMAINDER;
    sp = new OutlinePanel(this, "UNIFORM FLOW", 10, 5, 5, 25);
    uniform_flow = new UniformFlow(this);
    sp.add("Center", uniform_flow);
    grid.setConstraints(sp, c);
    add(sp);

    c.weightx = 1; c.weighty = 1;
    // RELATIVE makes PLOT TYPE the next-to-last cell, so ABOUT, added next with REMAINDER, shares
    // its row.
    c.gridwidth = c.RELATIVE;
    sp = new OutlinePanel(this, "PLOT TYPE", 10, 5, 5, 25);
    plot_type = new PlotType(this);
    sp.add("Center", plot_type);
    grid.setConstraints(sp, c);
    add(sp);

    c.weightx = 1; c.weighty = 1;
    c.gridwidth = c.REMAINDER;
    sp = new OutlinePanel(this, "ABOUT", 10, 5, 5, 25);
    about = new About(this);
    sp.add("Center", about);
    grid.setConstraints(sp, c);
    add(sp);

    // start with an empty source list
    NonUniform_Clear();
 }

  public void initApplet() {
    if(inTango) {
       // A non-master asks for the current state by broadcasting, for example "Initial 0 kimd"
       // when it has no sources; the master answers through receive and sendHistory.
       if (!isMaster) send2Master( messageInitial + messageSpace + 
                            Integer.toString(numOfSource) + messageSpace + messageEnd);
       ButtonSetEnabled(isMaster);
    }
    else {
       // Without an agent the applet acts as its own master so all controls work.
       isMaster = true;
       ButtonSetEnabled(isMaster);
    }
  }

  public void startThis() {
    printLine("<CFD> startThis()");
  }

  public void commJava() {
    try {
       // A TangoException leaves agent null, which setTango then treats as running alone.
       agent = new TAgent(new TLAgentApplet(this));
    }
    catch (TangoException te) {
      te.printStackTrace();
      System.out.println("<CFD> agent is not proprely assigned");
    }
  }

  public void commJavaScript() {
    // Calls the page function appletReadyJS with this applet as its only argument; setTango then
    // waits for initTangoJS to supply the agent.
    JSObject window = JSObject.getWindow(this);
    Object[] args = {this};
    window.call("appletReadyJS", args);
  }

  public void setTango(String arg) {
     if(arg.equals("javaApplet")) {
        fromScript = false;
        commJava();
     }
     else if(arg.equals("javaScript")) {
        fromScript = true;
        commJavaScript();
     }

    /* busy waiting until a page script assigns the agent; without one CFD runs alone */
    while(agent==null && fromScript) printLine("<CFD> waiting for the agent to be assigned");
    // Reached with a null agent when the parameter was neither accepted value or the Java agent
    // could not be built; messaging is then turned off.
    if(agent==null) { inTango = false; return; }
    printLine("<CFD> agent assigned");
    agent.addTDataListener(channel, this);
    agent.addTControlListener(this);
    // Master status comes from the agent here; in the script path initTangoJS has already set it.
    isMaster = agent.isMaster();
  }
  /**
   * Application counterpart used by main, building the agent from the command-line arguments; it
   * does not read isMaster from the agent, so the field keeps its value until masterChanged runs.
   */
  public void setTango(String args[]) {
    try {
       agent = new TAgent(new TLAgentApplication(args));
    }
    catch (TangoException te) {
      te.printStackTrace();
      System.out.println("<CFD> agent is not proprely assigned");
    }
    if(agent==null) { inTango = false; return; }
    printLine("<CFD> Application2 agent assigned");
    agent.addTDataListener(channel, this);
    printLine("<CFD> Data added");
    agent.addTControlListener(this);
    printLine("<CFD> Control added");
    printLine("<CFD> Data Control added");
  }

  /**
   * Called from page script; channel and master flag arrive as Number and 0 means this instance is
   * master. Assigning agent last releases the wait loop in setTango only after the other fields
   * are set.
   */
  public void initTangoJS(TAgent agent, Number channel, Number isMaster) {
     this.channel = channel.intValue();
     if(isMaster.intValue() == 0) this.isMaster = true; else this.isMaster = false;
     this.agent = agent;
  }
  /**
   * Drops data from other channels, then passes this channel's bytes to receive.
   */
  public void channelReceive(int channel, byte data[]) {
   if ( this.channel != channel) return;
   receive(data);
  }
  /**
   * Same 0-means-master rule as initTangoJS; the controls are then enabled or disabled to match.
   */
  public void masterChangedJS(Number isMaster, String hostName) {
   if ( isMaster.intValue() == 0) this.isMaster = true; else this.isMaster = false;
   ButtonSetEnabled(this.isMaster);
  }
  public void masterChanged(boolean master, String name) {
   this.isMaster = master;
   ButtonSetEnabled(this.isMaster);
  }
  public void participantJoined(String name) {}
  public void participantLeft(String name) {}
  public void audioRequested(boolean isReceived) {}
  /**--IMPLEMENTATION: helper functions
   * for easy creation of message formats
   */
  private byte[] stringToBytes(String s) {
    byte bytes[] = new byte[s.length()];
    // The deprecated String.getBytes(int,int,byte[],int) keeps only the low byte of each
    // character, so the wire holds one byte per character and bytesToString restores them with a
    // zero high byte.
    s.getBytes(0, bytes.length, bytes, 0);
    return bytes;
  }
  private String bytesToString(byte bytes[]) {
    return new String(bytes, 0);
  }
  /**--STOP APPLET
   */
  public void destroy() {
    printLine("<CFD> inside destroy()");
    // In the script path the page owns the agent, so only this applet's listeners are removed;
    // otherwise the agent is shut down here.
    if(fromScript) {
       agent.removeTControlListener(this);
       agent.removeTDataListener(this);
       printLine("<CFD> data and control removed");
    }
    else {
       if(agent!=null) {
          agent.exit();
       }
       super.destroy();
    }
  }

  /**
   * Every call site passes isMaster, so a non-master gets every control disabled. For the master
   * the direction, velocity and apply inputs also follow uniformflow_main and stay off until a
   * uniform flow has been applied.
   */
  void ButtonSetEnabled(boolean enab) {
    non_uniform_flow.SourceType.setEnabled(enab);
    non_uniform_flow.XPos.setEnabled(enab);
    non_uniform_flow.YPos.setEnabled(enab);
    non_uniform_flow.Strength.setEnabled(enab);
    non_uniform_flow.addButton.setEnabled(enab);
    non_uniform_flow.deleteButton.setEnabled(enab);
    non_uniform_flow.clearButton.setEnabled(enab);
    uniform_flow.enableButton.setEnabled(enab);
    uniform_flow.disableButton.setEnabled(enab);
    if (isMaster) {
      if(uniformflow_main) {
        uniform_flow.applyButton.setEnabled(true);
        uniform_flow.Direction.setEnabled(true);
        uniform_flow.Velocity.setEnabled(true);
      }
      else {
        uniform_flow.applyButton.setEnabled(false);
        uniform_flow.Direction.setEnabled(false);
        uniform_flow.Velocity.setEnabled(false);
      }
    }
    else {
      uniform_flow.applyButton.setEnabled(enab);
      uniform_flow.Direction.setEnabled(enab);
      uniform_flow.Velocity.setEnabled(enab);
    }
    plot_type.plotType.setEnabled(enab);
  }

  void send2Master(String msg) {
    if (agent != null) {
      send_message(msg);
    }
  }

  /**
   * Serialises the whole state as a kind-0 message. With one source of type 2 at (1.0, 0.5),
   * strength 3.0, uniform flow off, direction and velocity 0.0 and plot type 1, the tokens are "0
   * 1 0 2 1.0 0.5 3.0 0 0.0 0.0 1 kimd".
   */
  void sendHistory() {
    String str = Integer.toString(0) + messageSpace + 
          Integer.toString(numOfSource) + messageSpace  +
          Integer.toString(0) + messageSpace;
    for(int i=0; i<numOfSource; i++) {
      str += messageSpace + 
             Integer.toString(sourceIndex[i]) + messageSpace + 
             Double.toString(SX[i]) + messageSpace + 
             Double.toString(SY[i]) + messageSpace + 
             Double.toString(sourceStrength[i]) + messageSpace;
    }
    int i = 0;
    if(uniformflow_main) i = 1;
    str +=  Integer.toString(i) + messageSpace + 
            Double.toString(direction_main) + messageSpace + 
            Double.toString(velocity_main) + messageSpace + 
            Integer.toString(plotType_main) + messageSpace;
    str += messageEnd;
    // send_message also runs this through the master's own drawGraph, where it is ignored whenever
    // the master holds sources.
    if (agent != null) {
      send_message(str);
    }
  }

  /**
   * Broadcasts only when attached to an agent, then always applies the message locally, so
   * standalone and master copies update through the same drawGraph path as receivers.
   */
  void send_message(String msg) {
    if (inTango) {
       printLine("<CFD> send : " + msg);
       agent.send(channel, stringToBytes(msg));
    }
    drawGraph(msg);
  }

  public void receive(byte dataln[])  {
    String text = bytesToString(dataln);
    printLine("<CFD> received : " + text);
    // The master applies nothing it receives and only answers an Initial request with the full
    // state; peers apply every message, and drawGraph ignores an Initial from another peer.
    if (isMaster) {
      StringTokenizer Tok = new StringTokenizer(text);
      /* Parse an Initial string first */
      String s_temp = Tok.nextToken();

      if (s_temp.equals(messageInitial)) { sendHistory(); return;}
    }
    else {
      drawGraph(text);
    }
  }

  /**
   * Parses kind, sender's source count and operation, then dispatches to the updaters below. For
   * example "1 3 11 0 2.0 1.5 1.0 kimd" adds a type-0 source at (2.0, 1.5) with strength 1.0, but
   * only when this copy also holds 3 sources.
   */
  void drawGraph(String msg) {
      int messageKind = 0;
      int sourceNumber = 0;
      int operationType = 0;
      StringTokenizer Tok = new StringTokenizer(msg);
      String s_temp = Tok.nextToken();
      /* Parse an Initial string first */
      if (s_temp.equals(messageInitial)) return;
      messageKind = Integer.valueOf(s_temp);
      sourceNumber = Integer.valueOf(Tok.nextToken());
      operationType = Integer.valueOf(Tok.nextToken());
      // A change built against a different source count is dropped so the copies do not diverge;
      // full-state messages are exempt.
      if (numOfSource != sourceNumber && messageKind != 0) return;
      // A full state is taken only while this copy is empty, so a reply meant for a new peer does
      // not duplicate sources on the others.
      if (messageKind == 0 && numOfSource > 0) return;
      switch (messageKind) {
         case 0: /* FULL STATE */
            // Counts below zero or above the 20 array slots are rejected before any array is
            // written.
            if (sourceNumber < 0 || sourceNumber > sourceIndex.length) return;
            numOfSource = sourceNumber;
            for (int i = 0; i < numOfSource; i++) {
              sourceIndex[i] = Integer.valueOf(Tok.nextToken());
              SX[i] = Double.valueOf(Tok.nextToken());
              SY[i] = Double.valueOf(Tok.nextToken());
              sourceStrength[i] = Double.valueOf(Tok.nextToken());
            }
            if (Integer.valueOf(Tok.nextToken()) == 1) uniformflow_main = true;
            else uniformflow_main = false;
            direction_main = Double.valueOf(Tok.nextToken());
            velocity_main = Double.valueOf(Tok.nextToken());
            plotType_main = Integer.valueOf(Tok.nextToken());
            s_temp = Tok.nextToken();
            // The arrays and flags are already overwritten at this point; only the list and widget
            // refresh waits on the end marker.
            if (s_temp.equals(messageEnd)) {
              All_Add();
            }
            return;
         case messageNonUniform: /* NON UNIFORM FLOW */
            switch (operationType) {
               case messageAdd:
                 int  type = Integer.valueOf(Tok.nextToken());
                 double  x = Double.valueOf(Tok.nextToken());
                 double  y = Double.valueOf(Tok.nextToken());
                 double strength = Double.valueOf(Tok.nextToken());
                 s_temp = Tok.nextToken();
                 if (s_temp.equals(messageEnd)) {
                   NonUniform_Add(type, x, y, strength);
                 }
                 return;
               case messageDelete:
                 int keySource = Integer.valueOf(Tok.nextToken());
                 // Out-of-range positions are ignored before the list is touched.
                 if (keySource < 0 || keySource >= numOfSource) return;
                 s_temp = Tok.nextToken();
                 if (s_temp.equals(messageEnd)) {
                   NonUniform_Delete(keySource);
                 }
                 return;
               case messageClear:
                 s_temp = Tok.nextToken();
                 if (s_temp.equals(messageEnd)) {
                   NonUniform_Clear();
                 }
                 return;
               case messageHistory:
                 int  type1 = Integer.valueOf(Tok.nextToken());
                 s_temp = Tok.nextToken();
                 if (s_temp.equals(messageEnd)) {
                   NonUniform_History(type1);
                 }
                 return;
               default: return;
              }
         case messageUniform: /* UNIFORM FLOW */
            switch (operationType) {
              case messageApply:
                double direction = Double.valueOf(Tok.nextToken());
                double velocity  = Double.valueOf(Tok.nextToken());
                s_temp = Tok.nextToken();
                if (s_temp.equals(messageEnd)) {
                  Uniform_Apply(direction, velocity);
                }
                return;
              case messageDisable:
                s_temp = Tok.nextToken();
                if (s_temp.equals(messageEnd)) {
                  Uniform_Disable();
                }
                return;
              default: return;
            }
         case messagePlotType: /* PLOT TYPE */
            switch (operationType) {
              case messageType:
                int type = Integer.valueOf(Tok.nextToken());
          s_temp = Tok.nextToken();
                if (s_temp.equals(messageEnd)) {
            PlotType_changed(type);
          }
          return;
              default: return;
            }
         case messageMouse:
            switch (operationType) {
              case messageDOWN:
              // Down and drag share one path that draws a single vector at (x, y) with components
              // (u, v) straight onto the canvas graphics without storing it; UP falls to the
              // default and does nothing.
              case messageDRAG:
                /* mouse messages carry no end marker */
                double  x = Double.valueOf(Tok.nextToken());
                double  y = Double.valueOf(Tok.nextToken());
                double  u = Double.valueOf(Tok.nextToken());
                double  v = Double.valueOf(Tok.nextToken());
                Graphics g = plotCanvas.getGraphics();
                plotCanvas.drawVector(g, x, y, u, v);
                return;
              default: return;
            }
         default: return;
      }
    }

    /**
     * Rebuilds the list entries and uniform-flow widgets from the arrays after a full-state
     * message; the list is not cleared first, which matches drawGraph applying a full state only
     * when numOfSource is 0.
     */
    void All_Add() {
      for (int i = 0; i < numOfSource; i++) {
        String s = non_uniform_flow.SourceType.getItem(sourceIndex[i]) +
                   ", " + "Pos(" + SX[i] + ", " + SY[i] + ") " +
                   "Strength(" + sourceStrength[i] + ")";
        non_uniform_flow.ItemList.addItem(s);
      }
      if (uniformflow_main) {
        uniform_flow.enableButton.setState(true);
        uniform_flow.disableButton.setState(false);
        uniform_flow.Direction.setText(Double.toString(direction_main));
        uniform_flow.Velocity.setText(Double.toString(velocity_main));
      }
      else {
        uniform_flow.enableButton.setState(false);
        uniform_flow.disableButton.setState(true);
      }
      // plotType_main is used as the item index of the plot-type choice.
      plot_type.plotType.select(plotType_main);
      plotCanvas.calVelocity();
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    void NonUniform_Add(int type, double x, double y, double strength) {
      // Adds past 20 sources are ignored. The list text, such as "Name, Pos(1.0, 2.0)
      // Strength(3.0)", is the format that NonUniform_History parses back.
      if (numOfSource >= sourceIndex.length) return;
      String s = non_uniform_flow.SourceType.getItem(type) + ", " +
                 "Pos(" + Double.toString(x) + ", " + Double.toString(y) + ") " +
                 "Strength(" + Double.toString(strength) + ")";
      sourceIndex[numOfSource] = type;
      sourceStrength[numOfSource] = strength;
      SX[numOfSource] = x;
      SY[numOfSource] = y;
      numOfSource++;
      non_uniform_flow.ItemList.addItem(s);
      plotCanvas.calVelocity();
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    /**
     * Removes the list row and shifts later slots down by one; drawGraph has already checked 0 <=
     * keySource < numOfSource. Deleting 1 of 3 copies slot 2 into slot 1 and leaves numOfSource at
     * 2.
     */
    void NonUniform_Delete(int keySource) {
      non_uniform_flow.ItemList.delItem(keySource);
      for (int i = keySource; i < numOfSource - 1; i++) {
        sourceIndex[i] = sourceIndex[i+1];
        sourceStrength[i] = sourceStrength[i+1];
        SX[i] = SX[i+1];
        SY[i] = SY[i+1];
      }
      numOfSource--;
      plotCanvas.calVelocity();
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    void NonUniform_Clear() {
      String s1 = "0";
      String s2 = "1";
      non_uniform_flow.ItemList.clear();
      non_uniform_flow.XPos.setText(s1);
      non_uniform_flow.YPos.setText(s1);
      non_uniform_flow.Strength.setText(s2);
      numOfSource = 0;
      plotCanvas.calVelocity();
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    /**
     * Selects list row type1 and copies its values back into the entry fields. Once brackets and
     * commas become spaces, "Name, Pos(1.0, 2.0) Strength(3.0)" splits into Name, Pos, 1.0, 2.0,
     * Strength, 3.0, and the two label tokens are skipped.
     */
    void NonUniform_History(int type1) {
      String istring = non_uniform_flow.ItemList.getItem(type1);
      non_uniform_flow.ItemList.select(type1);
      istring = istring.replace('(', ' ');
      istring = istring.replace(')', ' ');
      istring = istring.replace(',', ' ');
      StringTokenizer Tok = new StringTokenizer(istring);
      String Source = Tok.nextToken();
      Tok.nextToken();
      String xx = Tok.nextToken();
      String yy = Tok.nextToken();
      Tok.nextToken();
      String sv = Tok.nextToken();
      non_uniform_flow.SourceType.select(Source);
      non_uniform_flow.XPos.setText(xx);
      non_uniform_flow.YPos.setText(yy);
      non_uniform_flow.Strength.setText(sv);
    }

    void Uniform_Apply(double direction, double velocity) {
      uniformflow_main = true;
      direction_main = direction;
      velocity_main  = velocity;
      uniform_flow.enableButton.setState(true);
      uniform_flow.disableButton.setState(false);
      uniform_flow.Direction.setText(Double.toString(direction));
      uniform_flow.Velocity.setText(Double.toString(velocity));
      plotCanvas.calVelocity();
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    /**
     * The last direction and velocity are kept, so a later full-state message still carries them.
     */
    void Uniform_Disable() {
      uniformflow_main = false;
      uniform_flow.enableButton.setState(false);
      uniform_flow.disableButton.setState(true);
      plotCanvas.calVelocity();
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    // a parameter panel's value changed
    void sliderValueChanged() {
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }

    /**
     * Only the drawing changes, so velocities are not recomputed.
     */
    void PlotType_changed(int type) {
      plot_type.plotType.select(type);
      plotType_main = type;
      plotCanvas.invalidate();
      plotCanvas.repaint();
    }
    public static void main(String[] args) {
      Frame f = new Frame("CFD Applet");
      CFD cfd = new CFD();
      // shown first: initThis draws on the plot
      f.add("Center", cfd);
      f.setSize(320,500);
      f.show();
      cfd.initThis();
      f.pack();
      try  { // assume an arg parm given
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException and the program runs
        // standalone.
        System.out.println("<CFD> arg[0] : " + args[0]);
        cfd.inTango = true;
      }
      catch(Exception ex)  {
        cfd.inTango = false;
      }
      System.out.println("<CFD> inTango : " + cfd.inTango);

      // The application path never calls initTango, so no page script or applet parameter is
      // involved.
      if (cfd.inTango) cfd.setTango(args);
      cfd.initApplet();
      }
}
