/*
 * Lays out avatars from their normalized coordinates and keeps their stacking order in a
 * SortedList keyed on z, using each avatar's list index as its child index. A drag passes through
 * Perspective, then avatarUpdate, which resets bounds, re-sorts and broadcasts the position. A
 * popup menu holds moving the user's own avatar, actions supplied by the node, balloon timeout
 * choices, the whisper menu and floating the chat panel in its own frame. All menu commands are
 * dispatched in actionPerformed by their command prefix.
 */
package c2;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

/** Holds avatars, ordered by their depth value. Keeps the order
 *  after insertion of new avatars or updates of their depth.
 */

		
class Avatars extends JLayeredPane implements 
ActionListener, WindowListener, PopupMenuListener {
	/**
	 * Turns a drag vector into the dragged avatar's new position in avatarDrag.
	 */
	Perspective per;
	C2Node cn;
	/**
	 * Avatars ordered by z; an avatar's index here is the child index it gets in this pane.
	 */
	SortedList sl;
	/**
	 * While true, remove(int) only removes the child and leaves the sorted list and the repaint
	 * alone.
	 */
	boolean noremove = false;
	/**
	 * Pixel position of the last popup trigger, used by the move command to place the own avatar.
	 */
	int lastx;
	int lasty;
	JPopupMenu jpp;
	ButtonGroup timeoutbuttons;
	JMenuItem floatoption;
	JMenuItem backmenu;
	/**
	 * The frame, the former parent of the chat panel and the label standing in for it, all used by
	 * window_float and window_unfloat.
	 */
	JFrame newFrame;
	Container oldPanel;
	JLabel replacementLabel;
	ImageList backgroundList;
	
	public Avatars(C2Node cn) {
		this.cn=cn;
		sl = new SortedList();
		loadPerspective();
		setLayout(null);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		replacementLabel = new JLabel(cn.getCfg().getIProperty("avatars.floatedmessage"));
		createMenu();
	}
	
	private void createMenu() {
		jpp = new JPopupMenu();
		
		AbstractButton ab;
		
		JMenuItem jmi = jpp.add(new JMenuItem(
				cn.getCfg().getIProperty("avatars.move_here")));

		ab = (AbstractButton)jmi;
		ab.setActionCommand("move");
		ab.addActionListener(this);
		
		jpp.add(cn.getHistoryAction()).setIcon(null);
		jpp.add(cn.getChangeBackAction()).setIcon(null);
		
		// timeout choices, first one selected
		timeoutbuttons = new ButtonGroup();
		JMenu tom=(JMenu)jpp.add(new JMenu(cn.getCfg().getIProperty("avatars.change_timeout")));
		String[] values = cn.getCfg().getPropertyTable("general","timeouts");
		// Each table entry is split at its first comma: the part before picks the label key
		// "timeout." plus that text, the part after becomes the number in the action command; for
		// example "short,30000" gives the command "timeout:30000".
		for (int i=0; i < values.length; i++) {
			int i1 = values[i].indexOf(",");
			String field = values[i].substring(0,i1);
			String data = values[i].substring(i1+1);
			JMenuItem jbb = tom.add(new JRadioButtonMenuItem(cn.getCfg().getIProperty("timeout."+field)));
			AbstractButton gb = (AbstractButton)jbb;
			gb.setActionCommand("timeout:"+data);
			gb.addActionListener(this);
			timeoutbuttons.add(gb);
			if (i==0) timeoutbuttons.setSelected(gb.getModel(),true);
		}
		
		// then set the property for new balloons accordingly
		String s = timeoutbuttons.getSelection().getActionCommand();
		// Reads the selected first entry, so the configured first timeout replaces the class
		// default of Balloon.STD_TIME; this needs at least one table entry, otherwise no button is
		// selected.
		Balloon.STD_TIME=new Integer(s.substring(s.indexOf(":")+1)).intValue();
		
		jpp.add(cn.getWhisper().getWhisperMenu());
		
		jpp.add(floatoption = new JMenuItem(cn.getCfg().getIProperty("avatars.float")));
		floatoption.setActionCommand("float");
		floatoption.addActionListener(this);
		jpp.addPopupMenuListener(this);
	}
	
	/**
	 * Closes every open submenu together with the popup, so none stays on screen after the popup
	 * is hidden.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
		MenuElement[] me = jpp.getSubElements();
		for (int i=0; i<me.length; i++) {
			if (me[i] instanceof JMenu) {
				((JMenu)me[i]).setPopupMenuVisible(false);
			}
		}
	}
	
	public void popupMenuCanceled(PopupMenuEvent evt) {
		MenuElement[] me = jpp.getSubElements();
		for (int i=0; i<me.length; i++) {
			if (me[i] instanceof JMenu) {
				((JMenu)me[i]).setPopupMenuVisible(false);
			}
		}
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
	}
	
	/**
	 * Maps the normalized model rectangle to pixels with y flipped, since model y grows upward; in
	 * a 400x300 pane, x=0.25, y=0.5, w=0.1, h=0.2 gives x=100, y=(1-0.7)*300=90, width 40, height
	 * 60.
	 */
	public Rectangle avatarBounds(Avatar a) {
		int w=getSize().width;
		int h=getSize().height;
		
		Rectangle r = new Rectangle();
		r.x=(int)(a.x*(double)w);
		r.y=(int)((1-(a.y+a.h))*(double)h);
		r.width=(int)(a.w*(double)w);
		r.height=(int)(a.h*(double)h);
		return r;
	}
	
	/**
	 * Casts every child to Avatar, so only avatars may be added here.
	 */
	public void doLayout() {
		for (int i=0; i<getComponentCount(); i++) {
			Avatar a=(Avatar)getComponent(i);
			a.setBounds(avatarBounds(a));
		}
	}
	
	/**
	 * For an avatar the given index is ignored and replaced by its place in the z-sorted list.
	 */
	public void addImpl(Component c, Object o, int i) {
		if (c instanceof Avatar) {
			Avatar a=(Avatar)c;
			sl.add(a.z,a);
			super.addImpl(a,o,sl.getIndex(a));
			a.repaint();
		} else {
			super.addImpl(c,o,i);
		}
		validate();
	}
	
	/**
	 * Repaints only the area the removed child covered.
	 */
	public void remove(int i) {
		if (noremove) {
			super.remove(i);
			return;
		}
		Component c = getComponent(i);
		Rectangle r=c.getBounds();
		sl.remove(c);
		super.remove(i);
		repaint(r.x,r.y,r.width,r.height);
	}
	
	/**
	 * Does nothing to bounds or order when the pixel rectangle is unchanged; otherwise re-adds the
	 * avatar to the list with its current z and moves the child to the matching index. Overlapping
	 * old and new rectangles are repainted as one union, separate ones as two areas so the space
	 * between them is not repainted. The position is sent with dragging set whenever sendposition
	 * is true, even if nothing moved.
	 */
	public void avatarUpdate(Avatar a,boolean sendposition) {
		Rectangle r0 = a.getBounds();
		Rectangle r1 = avatarBounds(a);
		if (!r0.equals(r1)) {
			a.setBounds(r1);
			sl.add(a.z,a);
			noremove = true;
			setPosition(a,sl.getIndex(a));
			noremove = false;
			if (r0.intersects(r1)) {
				r0 = r0.union(r1);
				repaint(r0.x,r0.y,r0.width,r0.height);
			} else {
				repaint(r0.x,r0.y,r0.width,r0.height);
				repaint(r1.x,r1.y,r1.width,r1.height);
			}
		}
		if (sendposition)
			a.sendPosition(true);
	}
	
	/**
	 * Perspective computes the new position first, so the update and the broadcast carry it.
	 */
	public void avatarDrag(Avatar a, MVector v) {
		per.calculate(a,v);
		avatarUpdate(a,true);
	}
	
	public void processMouseEvent(MouseEvent e) {
		if (e.isPopupTrigger()) {
			lastx = e.getX();
			lasty = e.getY();
			jpp.pack();
			// Opens the menu five pixels up and left of the pointer, so the pointer rests inside
			// it.
			jpp.show(this,e.getX()-5,e.getY()-5);
		} else super.processMouseEvent(e);
	}
	
	public synchronized void actionPerformed(ActionEvent ae) {
		System.out.println("ACTION COMMAND:"+ae.getActionCommand());
		
		if (ae.getActionCommand().equals("move")) {
			// Turns the popup pixel into a normalized point with y flipped; in a 400x300 pane,
			// lastx=199 and lasty=149 give (200/400, 1-150/300) = (0.5, 0.5), which moveTo takes
			// as the new center of the own avatar.
			cn.getMyAvatar().moveTo(
				(1.0+(double)lastx)/(double)getSize().width,
				1.0-(1.0+(double)lasty)/(double)getSize().height);
			return;
		}
		
		// possibly a room change
		if (ae.getActionCommand().startsWith("back")) {
			String s = ae.getActionCommand();
			// The room name is everything after the first colon of a command such as
			// "back:<room>"; after selecting the room, the own avatar is repositioned and added
			// back to this pane and to the node.
			String newRoom = s.substring(s.indexOf(":")+1);
			
			cn.selectRoom(newRoom);
				
				UserAvatar ua = cn.getMyAvatar();

				ua.reposition();
				add(ua);

				((TNode)cn).add(ua);
				
				doLayout();
				repaint();
			return;
		}
		
		if (ae.getActionCommand().startsWith("timeout:")) {
			String s = ae.getActionCommand();
			// Affects only balloons created or given new text afterwards, since Balloon reads
			// STD_TIME only there; hide alarms already scheduled keep their time.
			Balloon.STD_TIME=new Integer(s.substring(s.indexOf(":")+1)).intValue();
			return;
		}
		
		if (ae.getActionCommand().startsWith("float")) {
			window_float();
			return;
		}
		
		if (ae.getActionCommand().startsWith("unfloat")) {
			window_unfloat();
			return;
		}
	}
	
	public void loadPerspective() {
		per = new Perspective(cn);
	}
	
	public void removeAvatars() {
		// if a room change takes place, all avatars get removed
		Component[] comp = getComponents();
		// Loops over a copy of the children, since each removal shifts indices. The user's own
		// avatar leaves the node first; the others' stay theirs.
		for (int i=0; i<comp.length; i++) {
			if (comp[i] == cn.getMyAvatar()) {
				((TNode)cn).remove((TObject)comp[i]);
			}
			this.remove(comp[i]);
		}
	}
	
	public void loadGizmos() {
		// Each entry is a class name followed by comma-separated arguments. The class needs a
		// public constructor whose parameters are exactly the node's runtime class and
		// StringTokenizer, and it receives the tokenizer positioned after the name. The created
		// object is not kept here, and a failing entry is printed and skipped.
		String lst[] = cn.getCfg().getPropertyTable(cn.getGizmoSection(),"gizmo");
		for (int i=0; i<lst.length; i++) {
			try {
				StringTokenizer st = new StringTokenizer(lst[i],",");
				String cname = st.nextToken();
				Class gclass = Class.forName(cname);
				Class[] types = new Class[] {cn.getClass(),st.getClass()};
				Constructor cons = gclass.getConstructor(types);
				Object[] args = new Object[] {cn,st};
				cons.newInstance(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves the chat panel into a new 600x400 frame, puts the label in its old place and turns the
	 * menu item into the unfloat command; closing the frame calls window_unfloat through
	 * windowClosing.
	 */
	public void window_float() {
		oldPanel = cn.getC2Panel().getParent();
		oldPanel.add(replacementLabel);
		newFrame = new JFrame("Chat++");
		newFrame.setSize(600,400);
		newFrame.getContentPane().add(cn.getC2Panel());
		newFrame.setVisible(true);
		newFrame.validate();
		newFrame.addWindowListener(this);
		oldPanel.validate();
		oldPanel.repaint();
		
		floatoption.setText(cn.getCfg().getIProperty("avatars.unfloat"));
		floatoption.setActionCommand("unfloat");
	}
	
	/**
	 * Needs the oldPanel and newFrame set by window_float; the label leaves before the panel goes
	 * back into its former parent.
	 */
	public void window_unfloat() {
		oldPanel.remove(replacementLabel);
		oldPanel.add(cn.getC2Panel());
		oldPanel.validate();
		newFrame.dispose();
		newFrame=null;
		
		floatoption.setText(cn.getCfg().getIProperty("avatars.float"));
		floatoption.setActionCommand("float");
	}
	
	public void windowActivated(WindowEvent ev) {}
	public void windowClosed(WindowEvent ev) {}
	public void windowClosing(WindowEvent ev) {window_unfloat();}
	public void windowDeactivated(WindowEvent ev) {}
	public void windowDeiconified(WindowEvent ev) {}
	public void windowIconified(WindowEvent ev) {}
	public void windowOpened(WindowEvent ev) {}
	
	public void dispose() {
		// Hides the popup in case it is still open.
		jpp.setVisible(false);
	}
}
