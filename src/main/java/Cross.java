/*
 * Applet that draws vectors A and B on a plane, with their cross product C, in perspective. The
 * mouse can drag a vector tip or rotate the whole scene. It can share that state with other
 * instances through an agent on a numbered channel. init runs initThis for the scene and
 * parameters, then initTango to join a session if the page gives "interface", then initApplet,
 * where a non-master asks for the state. Only the master takes mouse input; each drag sends A, B
 * and the plane, and receivers rebuild C in receive.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import netscape.javascript.JSObject;

import mellatix.tango.TAgent;
import mellatix.tango.TControlListener;
import mellatix.tango.TDataListener;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.TLAgentApplication;
import mellatix.tango.TangoException;

public class Cross extends Applet implements TControlListener, TDataListener {

	/**
	 * Written from the page's script thread in initTangoJS while setTango waits on it, so the
	 * write has to be visible across threads.
	 */
	volatile TAgent agent;
	
	/**
	 * Default data channel; initTangoJS may replace it before the listeners are added.
	 */
	private int channel = 40;
	private boolean javaOnly = true;
	boolean inTango = true;				
	/**
	 * Starts true so that a standalone run, which has no agent, accepts mouse input.
	 */
	boolean isMaster = true;
	boolean fromScript=false;
	
	/**
	 * Set to the vectorA and vectorB objects themselves; receive resends them when another
	 * instance asks for the initial state.
	 */
	Vector3D saveda;
	Vector3D savedb;
	
	ButtonBar buttons;
	AngleDisplay angbox;

   static final double PI = 3.14159; 
    Dimension offdimension; 
    Image offimage;
    Graphics offgraphics;
    Graphics clipoff;
    
    Persp perspective = new Persp();
    /**
     * Fixed direction that update tests against C's tip to decide whether C is drawn behind or in
     * front of the plane.
     */
    Coords viewplane = new Coords();
    
    Plane grid = new Plane();  // the plane on which the two vectors lie
    Vector3D vectorA = new Vector3D();   //the vector A
    Vector3D vectorB = new Vector3D();   //the vector B
    Pseudovector pseudoC = new Pseudovector(); //cross of A and B
    
    int globalu,globalv,oldgu,oldgv;     //globalu = current mouse position in mouseDrag
                                 //oldgu = last mouse position
	
    Color planecolor;
    Color backcolor,bordercolor,textcolor;
    int textsize;
    
    Image wallpaper;
    
    boolean debugApplet = false;
    
    public void printLine(String source){
	if(debugApplet)System.out.println(source);
    }

    public void destroy() {

	if (buttons.creditframe != null) {
    		buttons.creditframe.hide();
    		buttons.creditframe.dispose();
    	}
    	if (buttons.numericframe != null) {
    			buttons.numericframe.hide();
    			buttons.numericframe.dispose();
    	}
    	
	// An agent handed in by the page is left running and only this applet's listeners come off;
	// otherwise the applet exits its own agent.
	if(fromScript==true){
		agent.removeTControlListener(this);
		agent.removeTDataListener(this);
		printLine("<Cross> data and control removed");
	}
	else{
		if(agent!=null)agent.exit();
		super.destroy();
	}
    }
    
    public void init() {
	initThis();
	initTango();
	initApplet();
    }
    
    /**
     * getParameter can fail off a browser page; either a throw or a missing "interface" keeps the
     * applet standalone.
     */
    public void initTango(){
		String arg = null;
		try {
			arg = getParameter("interface");
			inTango = true;
		}
		catch (Exception e) {inTango = false;}
		if (arg == null) inTango = false;  
			
		printLine("<Cross> arg : "+arg);
		printLine("<Cross> inTango : "+inTango);
		
		if(inTango==true) setTango(arg);
	}
    
    public void initThis(){
	
		// A missing or non-hex parameter falls back to the given colour, through colorfromstring.
		bordercolor = colorfromstring(getParameter("bordercolor"),Color.black);
		setLayout(new BorderLayout());
	    buttons = new ButtonBar(bordercolor);
	    buttons.resize(perspective.r.width, 50);
		add("South", buttons);

	wallpaper = getImage(getDocumentBase(),"background.gif");
	
	// Must run before the plane and vectors are set, since each is given perspective.
	perspective.setPersp(
	    	new Coords(2 , 10 , 3.5),
	    	1, size().height/2, size()
		);
	viewplane.setCoords(2,-10,3.5);
	
	grid.setPlane(
	    	perspective,
	    	colorfromstring(getParameter("planescolor"),Color.gray)
		);
	
	vectorA.setVector3D(
	    	new Coords(1,0,0),
	    	colorfromstring(getParameter("ascolor"),Color.blue),
	    	new Coords(0,0,1),
	    	perspective,
	    	getParameter("asname")
	);
	vectorB.setVector3D(
	    	new Coords(0,1,0),
	    	colorfromstring(getParameter("bscolor"),Color.green),
	    	new Coords(0,0,1),
	    	perspective,
	    	getParameter("bsname")
	);
	pseudoC.setPseudovector(
	    	vectorA,vectorB,
	    	colorfromstring(getParameter("cscolor"),Color.black),
	    	getParameter("csname")
		);
	
	// Any value of displayangle, even an empty one, turns the angle box on.
	if(getParameter("displayangle")==null){
	    angbox = null;
	}
	else {
                int fontsize;
                try{
                    // A missing or non-numeric size throws NumberFormatException and falls back to
                    // 14.
                    fontsize = Integer.parseInt(getParameter("angletextsize"));
                }
                catch(NumberFormatException evt){fontsize = 14;}
	    angbox = new AngleDisplay(
	    	new Dimension(3,3), 
	    	fontsize,
	    	vectorA, vectorB, pseudoC
	    );
	}
    }
    
    public void initApplet(){
	// The master's reply to this request arrives in receive.
	if(isMaster==false){
		// ask for data
		sendMessage("Initial"); 
		}
	}    
    
	public void startThis(){}
	
    public void commJava(){
          try{agent = new TAgent(new TLAgentApplet(this));}
          catch(TangoException exc){
                exc.printStackTrace();
                System.out.println("<Cross> agent is not proprely assigned");
                }
    	}
    	
    /**
     * Hands this applet to the page's appletReadyJS; the page is expected to answer by calling
     * initTangoJS.
     */
    public void commJavaScript(){
    		JSObject jso = JSObject.getWindow(this);
        	Object args[] = new Object[1];
        	args[0] = this;	
        	jso.call("appletReadyJS", args);
    	}
    	
    /**
     * "javaApplet" builds the agent here and "javaScript" waits for the page to supply one. Any
     * other value leaves agent null, so the applet runs standalone.
     */
    public void setTango(String arg){
    		if(arg.equals("javaApplet")){
    			fromScript = false;
    			commJava();
    		}
    	    else if(arg.equals("javaScript")){
    	        fromScript = true;
    		 	commJavaScript();
    		}
    	    // On the script path spins until initTangoJS assigns the agent; without one Cross runs
    	    // alone.
    	    while(agent==null && fromScript)
    	    	printLine("<Cross> waiting for the agent to be assigned");
    	    if(agent==null){ inTango=false; return; }
    	    printLine("<Cross> agent assigned");
    	    // initTangoJS sets channel before agent, so once the wait ends the listener is added
    	    // on the page's channel.
    	    agent.addTDataListener(channel,this);
    	    agent.addTControlListener(this);
    	    isMaster = agent.isMaster();
	}
    	
    /**
     * Application path, used by main; the agent is built from the command-line arguments.
     */
    public void setTango(String [] args){
    		try{agent = new TAgent(new TLAgentApplication(args));}
        	catch(TangoException exc){
                 	exc.printStackTrace();
                    System.out.println("<Cross> agent is not proprely assigned");
                    }
    	    if(agent==null){ inTango=false; return; }
	        printLine("<Cross> Application2 agent assigned");
            agent.addTDataListener(channel,this);
            printLine("<Cross> Data added");
            agent.addTControlListener(this);
            printLine("<Cross> Control added");
            printLine("<Cross> Data Control added");
    	}
    
	public void initTangoJS(TAgent agentJS, Number channelJS, Number isMasterJS){
            printLine("<Cross> inside initTangoJS()");
            channel = channelJS.intValue();
            // The page marks the master with 0, so 0 maps to true.
            if((isMasterJS.intValue())==0){
            	isMaster = true;
            	}else{isMaster=false;
            }		
            agent = agentJS;
	}
    
    public void paint(Graphics g){
        // Paint goes straight to update, which redraws the whole buffer, so nothing is cleared
        // between frames.
        update(g);
    }
    
    public void update(Graphics g){
        // double-buffer the image
        //see if the offscreen image has been made yet
        if(offgraphics == null){

			//make the offscreen image and graphics
			offimage = createImage(perspective.r.width
				,perspective.r.height);

			offgraphics = offimage.getGraphics();
           
			//build a clipped version of the offscreen graphics
			clipoff = offgraphics.create();
			// 3-pixel inset: everything drawn through clipoff stays inside the bordercolor frame
			// filled just below.
			clipoff.clipRect(3, 3, perspective.r.width - 6, perspective.r.height - 6);
        }
      
        //this is how you clear the buffer with the desired background color!
        offgraphics.setColor(bordercolor);
        offgraphics.fillRect(0,0,perspective.r.width,perspective.r.height);

        clipoff.drawImage(wallpaper,0,0,perspective.r.width
				,perspective.r.height,this);
        //this way, anything that is drawn in perspective.r is cut off at the edges
        //now the existing image is on the offgraphics. If you want to delete it,
        //draw another background that will hide it (and maybe some text or other stuff)
 
	Font helveticaBold = new Font("Helvetica",Font.BOLD,28);
	offgraphics.setFont(helveticaBold);
	clipoff.setFont(helveticaBold);
      

        // When C points away from viewplane it is drawn first and unclipped, so the plane and
        // vectors cover it.
        if(	(pseudoC.cend2.dot(viewplane)) < 0 )
        {
            pseudoC.drawV(offgraphics);
        }

        // The vector whose tip has the larger y is drawn first, under the other.
        if(vectorA.cend2.y > vectorB.cend2.y){
		grid.drawP(clipoff);
		vectorA.drawV(clipoff);
		vectorB.drawV(clipoff);
	}
	else {
		grid.drawP(clipoff);
		vectorB.drawV(clipoff);
		vectorA.drawV(clipoff);
	}	      

	if(	(pseudoC.cend2.dot(viewplane)) >= 0 )  {
		pseudoC.drawV(clipoff);
	}   
	
	if(  angbox !=null  ) angbox.AngleDisplayDraw(clipoff);
	
      
	g.drawImage(offimage,0,0,this);

        // Keeps the numerical window current on every repaint.
        buttons.update(vectorA,vectorB,pseudoC);
        saveda=vectorA;
        savedb=vectorB;
    }
    
    public boolean mouseDown(Event evt,int u,int v){
	// Non-masters ignore the mouse but report the event as handled.
	if(isMaster==false) return true;
        // see if the user wants to move a vector
        int da2,db2;
        // Squared pixel distances from the press to each tip. A grab needs less than 10 pixels,
        // which is 100 squared. On a tie A wins, because the second test needs db2 to be strictly
        // smaller.
        da2 = (u-vectorA.dend2.h)*(u-vectorA.dend2.h) +
              (v-vectorA.dend2.v)*(v-vectorA.dend2.v);
        db2 = (u-vectorB.dend2.h)*(u-vectorB.dend2.h) +
              (v-vectorB.dend2.v)*(v-vectorB.dend2.v);
        
        if((da2 <= db2) & (da2 < 100))vectorA.waxonV();
        if((db2 < da2) & (db2 < 100))vectorB.waxonV();
        // Starting point for the first rotation step of a drag.
        oldgu = u;
        oldgv = v;
        repaint();
        return true;
    }
    
    public boolean mouseUp(Event evt, int u, int v){
	if(isMaster==false) return true;
        vectorA.waxoffV();
        vectorB.waxoffV();
        repaint();
        
        // Refreshes the numerical window with the final positions.
        buttons.update(vectorA,vectorB,pseudoC);
        
        return true;
    }
    
    public boolean mouseDrag(Event evt, int u, int v){
	if(isMaster==false) return true;
        double dhpi, dvpi;
        // ilive marks a grabbed vector; with neither grabbed, the drag rotates the scene.
        if(vectorA.ilive | vectorB.ilive){
            // on the grid
            Disp sc = new Disp(u,v);
	        // The mouse point is mapped onto the plane through A's normal, cut to length 1 and
	        // projected back, so a tip stays within the unit disk. A hit at (3,4,0) becomes
	        // (0.6,0.8,0).
	        Coords dc = new Coords ( sc.converttoCoords(perspective,vectorA.normal));
          	double dcl = Math.sqrt(dc.dot(dc));
          	if(dcl > 1.0)dc.scalarmult(1.0/dcl);
          	sc.setDisp(dc.converttoDisp(perspective));
          	globalu = sc.h; globalv = sc.v;
            // see which arrows should move
            if(vectorA.ilive){
                vectorA.setDispV(globalu,globalv);
                pseudoC.updatePV(vectorA,vectorB);
                repaint();
            }
            if(vectorB.ilive){
                vectorB.setDispV(globalu,globalv);
                pseudoC.updatePV(vectorA,vectorB);
                repaint();
            }
        }
        else {
            // rotate grid
            dhpi = PI*(u-oldgu)/perspective.r.height;
            dvpi = PI*(v-oldgv)/perspective.r.height;
            dhpi /= 2.0;
            dvpi /= 2.0;
            vectorA.rotateV(dvpi,dhpi);
            vectorB.rotateV(dvpi,dhpi);
            pseudoC.rotateV(dvpi,dhpi);
            grid.rotateP(dvpi,dhpi);
            repaint();
        }
        oldgv = v;
        oldgu = u;
	if(  angbox !=null  ) 	angbox.AngleDisplayUpdate(vectorA, vectorB, pseudoC);
	//update the shared state
	sendMessage(vectorA,vectorB);
        return true;
    }
    
    public Color colorfromstring(String str,Color basecolor){
        
        Color newcolor;
        Integer xx;
        
        try{
            // Parsed as hex RGB, so "ff0000" gives red; a null string also throws
            // NumberFormatException and yields basecolor.
            xx = Integer.valueOf(str,16);
            newcolor = new Color(xx.intValue());
        }
        catch(NumberFormatException e){ newcolor = basecolor;}
        
        return newcolor;
        
    }
    
    public void receive(byte[] data){ 
    	// the master answers an "Initial" request by sending the current state again;
    	// any other instance reads the vectors and the plane from the data
        if(isMaster==true){
            String datastring = bytesToString(data);
            if(datastring.startsWith("Initial")==true){
                sendMessage(saveda,savedb);
            }
            return;
        }
        else {
			try{
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				// Reads in the order sendMessage writes: A, B, then the plane; the two sides must
				// change together.
				vectorA.read(dis);
				vectorB.read(dis);
				vectorA.setAHead();
       			vectorB.setAHead();
				grid.read(dis);
				// C is not in the data, so it is updated here from the received A and B.
				pseudoC.updatePV(vectorA,vectorB);
				repaint();
            	if(  angbox !=null  ) 	angbox.AngleDisplayUpdate(vectorA, vectorB, pseudoC);
            	printLine("<Cross> recv data : "+ vectorA +" ; "+vectorB);
			}
			catch(Exception e){
				e.printStackTrace();
			}	
        }
        saveda=vectorA;
        savedb=vectorB;
    }
    
    private String bytesToString(byte [] data){
            // The deprecated String(byte[], int) puts 0 in each char's high byte, the reverse of
            // stringToBytes.
            String datastring = new String(data,0);
            return datastring;
    }
    
    public void masterChangedJS(Number master, String newMaster){
    	// As in initTangoJS, 0 means this instance is the master.
    	if((master.intValue()) == 0){
    		isMaster=true;
    	}
    	else{
    		isMaster=false;
    	}
    }
    
    /**
     * Control callback; the agent reports a change of master here.
     */
    public void masterChanged(boolean master, String who){
	isMaster = master;
    }
    public void participantJoined(String who){}
    public void participantLeft(String who){}
    public void audioRequested(boolean audio){}
    
    public void sendMessage(String str){
        // Standalone runs have no agent, so nothing is sent.
        if(inTango==false)return; 
	    printLine("<Cross> send String : "+str);
	    agent.send(channel, stringToBytes(str));
    }


    private byte[] stringToBytes(String str){
        int slen = str.length();
        byte[] data = new byte[slen]; 
    	// The deprecated getBytes keeps only the low 8 bits of each char, one byte per char.
    	str.getBytes(0, slen, data, 0);
        return data;
    }
    
    public void sendMessage(Vector3D a, Vector3D b){
	if(inTango==false)return;
        // Writes A, B, then the plane, each through its own write; receive reads them back in that
        // order.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
	    	a.write(dos);
	    	b.write(dos);
	    	grid.write(dos);
	    }
        catch(IOException evt) { 
	    }
        byte [] data = bos.toByteArray();
    	agent.send(channel, data);
    	// Remembered so that a later "Initial" request is answered with the last state sent.
    	saveda = a;
    	savedb = b;
    	printLine("<Cross> send data Vector3D : "+a+" ; "+b);
    }


    /**
     * Standalone run. Any first argument joins Tango; with no arguments arg[0] throws and the run
     * stays standalone. init is not called; in Tango initApplet asks for the initial state when
     * this instance is not the master.
     */
    public static void main(String arg[]){
        Frame f;
        
        f = new Frame("Cross");
        // no browser: no page parameters but the vector names A, B and C, files from web/cross
        Cross cros = new Cross() {
            // With every other name null, colours fall back to their defaults and no angle box is
            // made.
            public String getParameter(String name) { return name.endsWith("sname") ? name.substring(0, 1).toUpperCase() : null; }
            public java.net.URL getDocumentBase() { return null; }
            public Image getImage(java.net.URL base, String name) { return getToolkit().getImage("web/cross/" + name); }
        };
        cros.setSize(400, 440);
        cros.initThis();
        try{
            System.out.println("<Cross> arg[0] : "+arg[0]);
            cros.inTango=true;
        }
        catch(Exception e){cros.inTango=false;}
     	System.out.println("inTango : "+cros.inTango);
        if(cros.inTango==true){
            cros.setTango(arg);
            cros.initApplet();
        }
            
        f.add("Center",cros);
        f.setSize(400,440);

        f.show();
        
    }
}
