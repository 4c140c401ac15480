/*
 * Shows one chat user's avatar as a component, built either from local config (the user's own,
 * draggable avatar with a full popup menu) or from a network stream (another user's avatar with an
 * info and whisper menu). Any change of avatar, mood or mirroring replaces iaddrs or index and
 * starts a thread whose run loads the image pair in the background. paint picks the image by mouse
 * position, and contains tests hits through the ImageBounds row table. Local changes go out as
 * typed messages via getMOS, and processAvatarMessage applies them on the receiving side; writeTo
 * and update must keep the same field order.
 */
package c2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import mellatix.tango.TAgent;
import mellatix.tango.object.Alarm;
import mellatix.tango.object.AlarmEvent;
import mellatix.tango.object.AlarmListener;
import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;

public class UserAvatar extends Avatar  implements ActionListener, Runnable ,PopupMenuListener, TxInterface, AlarmListener{
    
    /**
     * Per-row horizontal extent of an image's opaque pixels, scaled to the component size for hit
     * testing.
     */
    class ImageBounds{
	
	ImageBounds(Image image,Component c){
	    set(image,c);
	}
	
	int height;
	int width;
	//per row: the end of the leading zero-alpha run and the rightmost non-zero alpha.
	int table[][];	

	/**
	 * Grabs all pixels, then scans each row once. leftmost only advances while it equals j-1, so
	 * column 0 is never counted and the run stops at the first opaque pixel. Example row alphas
	 * 0,0,0,255,255,0 give leftmost 2 and rightmost 4.
	 */
	void set(Image image,Component c){
	    height = image.getHeight(c);
	    width  = image.getWidth(c);
	    
	    int pixarr[] = new int[width*height];
	    
	    PixelGrabber pg =   new PixelGrabber(image,0,0,width,height,pixarr,0,width);
	    try {
		pg.grabPixels();
	    } catch (Exception e){
		e.printStackTrace();
	    }

	    
	    table = new int[height][2];
	    
	    for (int i=0;i<height;i++){
		int leftmost = 0;
		int rightmost = 0;
		
		for (int j=0;j<width;j++){
		    int a = ColorModel.getRGBdefault().getAlpha(pixarr[i*width+j]);
		    if (a == 0 && leftmost == j-1) leftmost = j;	
		    if (a != 0) rightmost  = j;
		}
		
		table[i][0] = leftmost;
		table[i][1] = rightmost;
	    }
	}

	/** is this pixel in the non-transparent part of the gif?*/
	boolean contains(int x,int y,int w ,int h){
	    // Maps component coordinates to image pixels, e.g. x=60 in a 100-wide component over a
	    // 50-wide image gives rx=30. With the strict comparisons, the row [2,4] above accepts only
	    // rx=3.
	    int rx = (int)((x/(double)w)*width);
	    int ry = (int)((y/(double)h)*height);
	    return (rx>table[ry][0] && rx<table[ry][1]);
	}
    }
    
    /** class to deal with image mirroring */
    static MirrorFilter mf = new MirrorFilter();
    
    /** images for the avatar, first index is the mood/avatar index
     * second index is the image shown with the mouse inside or outside */
    String iaddrs[][];

    /** loaded images for the current mood */
    Image images[];
    
    /** index of current mood/avatar */
    int index;
    
    /** is the user's mouse inside the avatar? selects which image is drawn */
    boolean mouseInside=false;
    
    ImageBounds imageBounds;
    
    public double mx;
    public double my;
    public boolean mirrored = false;
    
    /** user's name */
    String name;  
    
    private JMenu jm1;
    private JMenu jm2;
    private JPopupMenu jpp;
    
    private boolean initialized = false;
   
    static int cnt;

   
    String info;
    String infotable[];
    
    /** the dialog box with avatar & moods in it */
    ImageList avatarList;
    
    private static InfoPanel infoPanel;

    /**
     * Local avatar: the "avatars" entry gives x,y,z,w,h after a skipped first token. The first
     * infotable entry gives the outside image, then the inside image, then mx and my. Any parse
     * failure is only printed and leaves initialized false.
     */
    public UserAvatar(C2Node cn,String avatarnum){
	super(cn);
	try {
	   
	    
	    info = cn.getCfg().getProperty("avatars",avatarnum);
            infotable = cn.getCfg().getPropertyTable("avatars",avatarnum);
	    
	    StringTokenizer st;
	    
	    st = new StringTokenizer(info,",");
	    st.nextToken();
	    x = new Double(st.nextToken()).doubleValue();
	    y = new Double(st.nextToken()).doubleValue();
	    z = new Double(st.nextToken()).doubleValue();
	    w = new Double(st.nextToken()).doubleValue();
	    h = new Double(st.nextToken()).doubleValue();
	    
	    st = new StringTokenizer(infotable[0],",");
	    st.nextToken();
	    iaddrs = new String[1][2];
	    // Index 1 is drawn while the mouse is outside the avatar and index 0 while it is inside,
	    // matching paint.
	    iaddrs[0][1] = st.nextToken();
	    iaddrs[0][0] = st.nextToken();
		    
	    mx = new Double(st.nextToken()).doubleValue();
	    my = new Double(st.nextToken()).doubleValue();
	    
	    
	    
	    name = ( (TAgent) cn).getUserName();
	    // Starts the image load before registration, so paint may run first and draw only the
	    // placeholder rectangle.
	    new Thread(this).start();

	    
	    /* avatar key == name */
	    ((TNode)cn).add(name, this);
	    
	    cn.getAvatars().add(this);
	    
	    setToolTipText(name);
	    
	    dragallowed = true;
	   
	   
	    jpp = new JPopupMenu();
	    jpp.add(cn.getChangeAvatarAction()).setIcon(null);
	    JMenuItem mirrorItem = new JMenuItem(cn.getCfg().getIProperty("useravatar.mirror"));
	    jpp.add(mirrorItem);
	    mirrorItem.setActionCommand("mirror");
	    mirrorItem.addActionListener(this);
	    jpp.add(jm2 = new JMenu(cn.getCfg().getIProperty("useravatar.change_mood")));
	    JMenuItem editItem = new JMenuItem(cn.getCfg().getIProperty("useravatar.edit_info"));
	    jpp.add(editItem);
	    editItem.setActionCommand("editinfo");
	    editItem.addActionListener(this);
	    jpp.addPopupMenuListener(this);
	        
	    
	    initialized = true;
	    
	} catch (Exception e){
	    e.printStackTrace();
	}
    }
    
    /**
     * Re-reads x, y, z, w and h from the current info string, dropping any drag or scaling done
     * since.
     */
    public void reposition(){
	StringTokenizer st = new StringTokenizer(info,",");
	st.nextToken();
	x = new Double(st.nextToken()).doubleValue();
	y = new Double(st.nextToken()).doubleValue();
	z = new Double(st.nextToken()).doubleValue();
	w = new Double(st.nextToken()).doubleValue();
	h = new Double(st.nextToken()).doubleValue();
    }
  
    /**
     * Synchronized so that overlapping loads started by several actions run one after another,
     * each taking the iaddrs, index and mirrored values current when it runs.
     */
    public synchronized void run(){
	loadImages();
    }
    
    void loadImages(){
	try {
	  Image image[] = new Image[2];
	  
	  // The Label only serves as the tracker's component; waitForAll blocks this background
	  // thread, not the UI.
	  MediaTracker mt = new MediaTracker(new Label(""));
	  for (int i=0;i<2;i++){
	      URL url = new URL (cn.getApplet().getCodeBase(),iaddrs[index][i]);	      
	      image[i] = cn.getApplet().getImage(url);
	      // Mirroring is applied at load time, so flipping mirrored always needs a reload.
	      if (mirrored) image[i] = createImage(new FilteredImageSource(image[i].getSource(),mf));
	      mt.addImage(image[i],0);
	  }
	  mt.waitForAll(0);
	  // images is replaced as a whole after loading, so paint never sees a half-built pair. Hit
	  // bounds come from the inside image even while the outside one is drawn.
	  images = image;
	  imageBounds = new ImageBounds(images[0],this);
	  repaint();
	} catch (Exception e){
	    e.printStackTrace();
	}
    }
    
    
    public void setIndex(int i){
	// Only a real change of index triggers a reload.
	if (index != i) {
	    index = i;
	    new Thread(this).start();
	}
    }
    
    public void paint(Graphics g){
	int i = mouseInside ? 0 : 1;
	
	if (images != null && images[i] != null) {
	    g.drawImage(images[i],0,0,getSize().width,getSize().height,this);
	} else {
	    g.drawRect(0,0,getSize().width,getSize().height);
	}
	
    }
    
    /**
     * Outside the component, or before the first load has set imageBounds, the avatar takes no
     * hits, so clicks pass through transparent parts.
     */
    public boolean contains(int x,int y){
	int w = getSize().width;
	int h = getSize().height;
    
	if (!(x<0) && !(x>=w) && !(y<0) && !(y>=h) && imageBounds != null){
	    return imageBounds.contains(x,y,getSize().width,getSize().height);
	} else {  
	    return false;
	}
	
    }
    
    /** process mouse events, including showing the popup menu on rightclick */
    public void processMouseEvent(MouseEvent e){
	// Entering and leaving only switch which image paint draws.
	switch(e.getID()){
	    case MouseEvent.MOUSE_ENTERED:
	    mouseInside = true;
	    repaint();
	    break;
	    case MouseEvent.MOUSE_EXITED:
	    mouseInside = false;
	    repaint();
	    break;
	}
	
	if (e.isPopupTrigger()){
	    
	    //  configure the moods menu, repopulate it every time in case something's
	    //  been added...
	    if (jm2!=null){
		jm2.removeAll();
		
		for (int i=0;i<infotable.length;i++){
		    try {
			//get the name  of this mood;
			String mn = infotable[i].substring(0,infotable[i].indexOf(","));
			//get info from the property list, the url in which to get the image..
			String moodinfo = cn.getCfg().getProperty("moods",mn);
			// A "moods" entry is "iconurl,…"; the part before the first comma is resolved against
			// the applet code base for the menu icon.
			URL murl = new URL(cn.getApplet().getCodeBase(), moodinfo.substring(0,moodinfo.indexOf(",")));
			String mood = moodinfo.substring(moodinfo.indexOf(",")+1);
			//attach it to the menu item
			jm2.add(new JMenuItem(new ImageIcon(getToolkit().getImage(murl),"mood"+i))).addActionListener(this);
			//remember the mood for this menu item
			jm2.getItem(jm2.getItemCount()-1).setActionCommand("mood,"+mn);
		    } catch (Exception ex){
			ex.printStackTrace();
		    }
		}
	    }
	    // Popup triggers are consumed here and never reach the superclass handler, which gets all
	    // other events.
	    jpp.show(this,e.getX(),e.getY());
	    
	} else {
	    super.processMouseEvent(e);
	}
    }
    
    
    
    /**
     * Remote avatar: state comes from the stream and dragging is off.
     */
    public UserAvatar(C2Node cn, DataInputStream dis) throws Exception{
	super(cn);
	try{
	    update(dis);
	    cn.getAvatars().add(this);
	    
	    setToolTipText(name);
	    
	    dragallowed = false;
	    
	    jpp = new JPopupMenu();
	    JMenuItem infoItem = new JMenuItem(cn.getCfg().getIProperty("useravatar.info"));
	    jpp.add(infoItem);
	    infoItem.setActionCommand("editinfo");
	    infoItem.addActionListener(this);
	    // userEntered must run first because it creates the per-user item fetched on the next
	    // line.
	    cn.getWhisper().userEntered(name);
	    jpp.add(cn.getWhisper().getUserItem(name));
	    
	    initialized = true;
	} catch (Exception e){
	    e.printStackTrace();
	}
    }
    
    /** Cleans up after the avatar has been deleted. */
    public void dispose(){
	// Undoes the registrations from the constructors: whisper entry, avatar list, balloon and open
	// popup.
	System.out.println("DISPOSE AVATAR CALLED");
	    cn.getWhisper().userLeft(name);
	    cn.getAvatars().remove(this);
	    cn.getBalloons().dispose(this);
	    jpp.setVisible(false);
	    
    }
    
    
    /** ActionListener for the popup menu items */
    public void actionPerformed(ActionEvent ae){
	// Commands are tested with separate ifs, so each block checks independently of the others.
	if (ae.getActionCommand().equals("change")) {
		avatarList.start();
	}
	
	
	// Flip, broadcast, reload locally, then tell the avatar list.
	if (ae.getActionCommand().equals("mirror")){
	    mirrored = !mirrored;
	    sendImage();
	    new Thread(this).start();
	    cn.getAvatars().avatarUpdate(this,false);
	}
	
	
	if (ae.getActionCommand().startsWith("av")){
	    String name = ae.getActionCommand();
	    info = cn.getCfg().getProperty("avatars",name);
            infotable = cn.getCfg().getPropertyTable("avatars",name);
	    
	    
	    StringTokenizer st;
	    
	    st = new StringTokenizer(info,",");
	    st.nextToken();
	    double vx = new Double(st.nextToken()).doubleValue();
	    double vy = new Double(st.nextToken()).doubleValue();
	    double ovw = new Double(st.nextToken()).doubleValue();
	    double vw = new Double(st.nextToken()).doubleValue();
	    double vh = new Double(st.nextToken()).doubleValue();
	    // Keeps the current scale: the new size is scaled by the current z over the entry's own z.
	    // Example: vw=40, z=2, ovw=1 gives w=80.
	    w = vw*z/ovw;
	    h = vh*z/ovw;    
	    
	    st = new StringTokenizer(infotable[0],",");
	    st.nextToken();
	    iaddrs = new String[1][2];
	    iaddrs[0][1] = st.nextToken();
	    iaddrs[0][0] = st.nextToken();
		    
	    mx = new Double(st.nextToken()).doubleValue();
	    my = new Double(st.nextToken()).doubleValue();
	    sendPosition(false);
	    sendImage();
	    new Thread(this).start();
	    cn.getAvatars().avatarUpdate(this,false);
	}
	
	if(ae.getActionCommand().startsWith("mood,")){
	    String s = ae.getActionCommand().substring("mood,".length());
	    // Only the first entry whose name matches, followed by a comma, is applied, because of the
	    // break.
	    for (int i=0;i<infotable.length;i++){
		// Takes the entry of that mood name.
		if (infotable[i].startsWith(s+",")){
		    StringTokenizer st = new StringTokenizer(infotable[i],",");
	    st.nextToken();
	    iaddrs = new String[1][2];
	    iaddrs[0][1] = st.nextToken();
	    iaddrs[0][0] = st.nextToken();
		    
	    mx = new Double(st.nextToken()).doubleValue();
	    my = new Double(st.nextToken()).doubleValue();
	    sendPosition(false);
	    sendImage();
	    new Thread(this).start();
	    cn.getAvatars().avatarUpdate(this,false);
		    break;
		}
	    }
	}
    
	if (ae.getActionCommand().startsWith("editinfo")){
	    // One InfoPanel is shared by all avatars and retargeted to whichever avatar asked.
	    if (infoPanel == null) infoPanel = new InfoPanel(cn);
	    infoPanel.setTxObject(this);
	}
	
	if (ae.getActionCommand().equals("whisper")){
	    cn.getEntryLine().toggleWhisper(this);
	}
    }
    
   
    
    /**
     * Closes any open submenu popups so none stays on screen after the main popup goes away.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
	MenuElement[] me = jpp.getSubElements();
	for (int i=0;i<me.length;i++){
	    if (me[i] instanceof JMenu) ((JMenu)me[i]).setPopupMenuVisible(false);
	
	}
    }
    
    public void popupMenuCanceled(PopupMenuEvent e){
	MenuElement[] me = jpp.getSubElements();
	for (int i=0;i<me.length;i++){
	    if (me[i] instanceof JMenu) ((JMenu)me[i]).setPopupMenuVisible(false);
	
	}
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e){
	
	
    }
    
    
    /**
     * Field order here must match update exactly: name, index, count, mx, my, mirrored, then one
     * inside/outside pair per entry.
     */
    public void writeTo(DataOutputStream dos) throws IOException {

       super.writeTo(dos);
       dos.writeUTF(name);
       dos.writeInt(index);
       dos.writeInt(iaddrs.length);
       dos.writeDouble(mx);
       dos.writeDouble(my);
       dos.writeBoolean(mirrored);
       for (int i=0;i<iaddrs.length;i++){
	   dos.writeUTF(iaddrs[i][0]);
	   dos.writeUTF(iaddrs[i][1]);
	}
   }

    
    public void update(DataInputStream dis) throws Exception{
	super.update(dis);
	
	name = dis.readUTF();
	int newindex = dis.readInt();
	int l = dis.readInt();
	mx   = dis.readDouble();
	my   = dis.readDouble();
	mirrored = dis.readBoolean();
	String newiaddrs[][] = readImageAddresses(dis, l);
	// Rejects an index with no matching pair before any field is replaced.
	if (newindex < 0 || newindex >= newiaddrs.length) {
	    throw new IOException("invalid avatar index: " + newindex);
	}
	
	String [][]oldiaddrs = iaddrs;
	int oldindex = index;
	index = newindex;
	iaddrs = newiaddrs;
	// Reloads only when the index or the pair at it changed. The length check keeps the old array
	// from being indexed out of range.
	if (oldiaddrs == null 
	    || index != oldindex 
	    || index >= oldiaddrs.length 
	    || !iaddrs[index][0].equals(oldiaddrs[index][0]) 
	    || !iaddrs[index][1].equals(oldiaddrs[index][1]))
	{
	  new Thread(this).start();
	    repaint();
	}
	
	
   }
    
    private static String[][] readImageAddresses(DataInputStream dis, int l) throws IOException {
	// A negative count fails at once, while zero yields an empty array that the callers' index
	// checks then reject.
	if (l < 0) throw new IOException("invalid image count: " + l);
	Vector v = new Vector();
	for (int i=0;i<l;i++){
	    String pair[] = new String[2];
	    pair[0] = dis.readUTF();
	    pair[1] = dis.readUTF();
	    v.addElement(pair);
	}
	String result[][] = new String[v.size()][];
	v.copyInto(result);
	return result;
    }
    
   /** set the text of the user's thought balloon
    */
   public void setText(String t) throws Exception
   {
       // Broadcasts the text and also shows it locally, since the sender gets no copy back.
       MessageOutputStream mos = ((TNode)cn).getMOS(this, false); 
       mos.writeInt(NEW_TEXT);
       mos.writeUTF(t);
       mos.send();
       cn.getBalloons().newText(this,t);
   }
   
   public void setWhisperText(String t) throws Exception{
	MessageOutputStream mos = ((TNode)cn).getMOS(this,false);
	mos.writeInt(NEW_WHISPER_TEXT);
	mos.writeUTF(t);
	Vector v = cn.getWhisper().getUsers();
	
	// With no recipient list the message is never sent and no balloon is shown.
	if (v == null) return;
	
	// Locks the vector so the written count matches the names that follow.
	synchronized(v){
	    
	    
	    mos.writeInt(v.size());
	    for (int i=0;i<v.size();i++){
		mos.writeUTF(v.elementAt(i).toString());
	    }
	
	}
	mos.send();
	cn.getBalloons().newText(this,t);
   }
   
  public void processAvatarMessage(int type, DataInputStream dis) throws Exception{
      if (type == NEW_WHISPER_TEXT){
	String s = dis.readUTF();
	int l = dis.readInt();
	// Every name is read even after a match, keeping the stream aligned for the superclass. Only a
	// receiver whose own avatar is listed shows the balloon.
	for (int i=0;i<l;i++){
	    if (dis.readUTF().equals(cn.getMyAvatar().name)){
	       cn.getBalloons().newText(this,s);
	    }
	}
      } else if (type == NEW_TEXT) {
	
	String s = dis.readUTF();
	cn.getBalloons().newText(this,s);
	
	} else if (type == UPDATE_IMAGE) {
	
	mirrored = dis.readBoolean();
	//changed images
	int l = dis.readInt();
	String newiaddrs[][] = readImageAddresses(dis, l);
	// The current index must still be valid for the new list, or nothing is replaced.
	if (index < 0 || index >= newiaddrs.length) {
	    throw new IOException("invalid image count: " + l);
	}
	iaddrs = newiaddrs;
	new Thread(this).start();

	
      } else if (type == UPDATE_DESCRIPTION){
	  text = dis.readUTF();
	  if (infoPanel != null) infoPanel.updateText();
      } else if (type == SHOW_BALLOON){
	  cn.getBalloons().inDrag(this,false);
      
      
      }
      
      
   
      // Every message, handled here or not, is also passed to the superclass.
      super.processAvatarMessage(type,dis);
  }
  
    /**
     * Message type codes written first by each send method and switched on in
     * processAvatarMessage; LAST is one above the highest code used here.
     */
    static final int NEW_TEXT=2;
    static final int UPDATE_IMAGE=3;
    static final int UPDATE_DESCRIPTION=4;
    static final int SHOW_BALLOON=5;
    static final int NEW_WHISPER_TEXT = 6;
    
    static final int LAST=7;
    
  public void inDrag(boolean drag){
      
      if (drag) {
	  // Removing first keeps at most one pending alarm, so each drag step pushes the balloon's
	  // reappearance 200 alarm time units further out.
	  Alarm.alarmInstance.remove(this);
	  Alarm.alarmInstance.add(Alarm.alarmInstance.getTime()+200L,this,new AlarmEvent(0)); 
      }
      
      
      cn.getBalloons().inDrag(this,true);
    
  }
  
  /**
   * Runs once dragging has paused: shows the balloon locally and tells the other copies via
   * SHOW_BALLOON.
   */
  public void processAlarm(AlarmEvent e){
      cn.getBalloons().inDrag(this,false);
      
      try{
	  
      MessageOutputStream mos = ((TNode)cn).getMOS(this, false);
      mos.writeInt(SHOW_BALLOON);
      mos.send();
      } catch (Exception ex){
	  ex.printStackTrace();
      }
  }


	public String toString(){
            return "[UserAvatar:"+((TNode)cn).getKey(this)+","+Cfg.d2s(x)+","+Cfg.d2s(y)+","+Cfg.d2s(z)+","+Cfg.d2s(w)+","+Cfg.d2s(h)+"]";
   	 }
	
	public void sendImage(){
	    try{
			// Same layout that the UPDATE_IMAGE branch reads: mirrored, count, then pairs.
			MessageOutputStream mos = ((TNode)cn).getMOS(this, false);
			mos.writeInt(UPDATE_IMAGE);
			mos.writeBoolean(mirrored);
			mos.writeInt(iaddrs.length);
			for (int i=0;i<iaddrs.length;i++){

				mos.writeUTF(iaddrs[i][0]);
				mos.writeUTF(iaddrs[i][1]);
			}
			mos.send();
		} catch (Exception e){
			e.printStackTrace();
		}
	}


    public boolean imageUpdate(Image img, int flags,
			       int x, int y, int w, int h){
	// Returning false, once all bits arrive or loading fails, stops further callbacks for that
	// image.
	if ((flags & (ALLBITS|FRAMEBITS)) != 0) repaint();
	return (flags & (ALLBITS|ERROR|ABORT)) == 0;
    }
    
String text = "";
/**
 * Stores the description and broadcasts it as UPDATE_DESCRIPTION.
 */
public void setTxText(String text){
    try {	
	this.text=text;
	MessageOutputStream mos = ((TNode)cn).getMOS(this, false); 
	mos.writeInt(UPDATE_DESCRIPTION);
	mos.writeUTF(this.text);
	mos.send();
	
    } catch (Exception e){
	e.printStackTrace();
    }
}

public String getTxText(){
    return text;
}

public boolean editallowed(){
    // Only the local user's own avatar may be edited.
    return this == cn.getMyAvatar();
}


}
