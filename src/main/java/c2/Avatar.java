package c2;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.JComponent;

import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

/** Abstract class handling network related tasks for avatars.
 *  Subclasses add GUI parts.
 */

public abstract class Avatar extends JComponent implements TObject {

	// position and size
	public double x,y,z;
	public double w,h;
	
	/**
	 * Press point as fractions of the component's width and height, so a drag keeps the same spot
	 * of the avatar under the pointer.
	 */
	protected double mx, my;
	/**
	 * While false, mouse events skip the drag handling and go straight to the superclass.
	 */
	protected boolean dragallowed = false;
	
	C2Node cn;
	
	/**
	 * Header written before the five position doubles; receivers pass it to processAvatarMessage.
	 */
	static final int UPDATE_POSITION = 0x01;
	static final int LAST            = 0x02;
	
	// default constructor for subclasses
	public Avatar() {
	}

	public Avatar(C2Node cn) {
		this.cn=cn;
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK |
					 AWTEvent.MOUSE_EVENT_MASK);
	}
	
	public Avatar(C2Node cn, AvatarPosition pos) {
		this.cn=cn;
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK |
					 AWTEvent.MOUSE_EVENT_MASK);
		x=pos.x;
		y=pos.y;
		z=pos.z;
		w=pos.w;
		h=pos.h;
	}
	
    public void inDrag(boolean dr) {
    }
    
    boolean isDragged = false;

	public void moveTo(double x1,double y1) {
		MVector v = new MVector();
		// The move starts at the avatar's centre: x=0.2, w=0.1 gives x0=0.25.
		v.x0 = x + w/2.0;
		v.y0 = y + h/2.0;
		v.x1 = x1;
		v.y1 = y1;

		// keep place and calculate new force
		((Avatars)getParent()).avatarDrag(this,v);

		// as after a drag step: the balloon comes back once the avatar rests
		inDrag(true);
		// inform server that we're not in drag mode
		sendPosition(false);
	}
	
	public void setPosition(AvatarPosition pos) {
		x=pos.x;
		y=pos.y;
		z=pos.z;
		w=pos.w;
		h=pos.h;
	}
	
	public AvatarPosition getPosition() {
		return new AvatarPosition(this);
	}

	protected void processEvent(AWTEvent e) {
		if ((e instanceof MouseEvent) && dragallowed) {
			MouseEvent me = (MouseEvent)e;
			switch (me.getID()) {
			case MouseEvent.MOUSE_PRESSED: {
				mx = me.getX()/(double)getSize().width;
				my = me.getY()/(double)getSize().height;
				} break;
			case MouseEvent.MOUSE_RELEASED: {
				// A press and release without any motion sends nothing.
				if (isDragged) {
					// inform server that we're not in drag mode
					sendPosition(false);
					isDragged = false;
				}
				} break;

			case MouseEvent.MOUSE_DRAGGED: {
				isDragged = true;
				MVector v = new MVector();
				v.x0 = x + mx * w;
				// Model y grows upward while screen y grows downward, hence h-my*h: y=0.5, h=0.2,
				// my=0.25 gives y0=0.65.
				v.y0 = y + h-my*h;
				v.x1 = x + w*(me.getX()/(double)getSize().width);
				v.y1 = y + h-h*(me.getY()/(double)getSize().height);
				// keep place and calculate new force
				((Avatars)getParent()).avatarDrag(this,v);
				inDrag(true);
				// send updated position to server
				sendPosition(true);
				} break;
			}
		}
		// Always passed on, so registered listeners still see these events.
		super.processEvent(e);
	}
	
	/** Send position of avatar to others in the network.
	 *  @param dragging Indicate whether still in the process
	 *  of being dragged, to inform the receivers.
	 */
	public void sendPosition(boolean dragging) {
		// Failures are only printed; the caller is not told.
		try {
			MessageOutputStream mos = 
		      ((TNode)cn).getMOS(this,dragging);
			// write header
			mos.writeInt(UPDATE_POSITION);

			// The order x, y, z, w, h must match the reads in processAvatarMessage and update.
			mos.writeDouble(x);
			mos.writeDouble(y);
			mos.writeDouble(z);
			mos.writeDouble(w);
			mos.writeDouble(h);
			mos.send();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Process an incoming avatar message.
	 *  @param op Message code, read from the stream header.
	 *  @param dis DataInputStream to read the message body from.
	 *  @exception Exception If reading the message fails.
	 */
	public void processAvatarMessage(int op, DataInputStream dis) throws Exception {
		// Other codes are ignored without reading the body.
		if (op==UPDATE_POSITION) {
			
			// Old place kept so drag mode only ends when x, y or z changed; a size change alone
			// leaves it.
			double x0 = x;
			double y0 = y;
			double z0 = z;
			x=dis.readDouble();
			y=dis.readDouble();
			z=dis.readDouble();
			w=dis.readDouble();
			h=dis.readDouble();
			
			// let avatars handle drawing
			cn.getAvatars().avatarUpdate(this,false);
			
			if ((x0!=x)||(y0!=y)||(z0!=z))
				inDrag(false);
		}
	}
	
	/** Creates an avatar from its transmitted state and adds it to
	 *  the avatars of the node.
	 *  @param stream Stream to read the position from.
	 *  @exception Exception If reading the position fails.
	 */
	public Avatar(C2Node cn, 
		DataInputStream stream) throws Exception {
		// cn must be set first, since update calls cn.getAvatars().
		this.cn=cn;
		update(stream);
		// try to add avatar set by update
		cn.getAvatars().add(this);
	}

	/** Write the position of this avatar.
	 *  @param out Stream to write the position to.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		// Same order that update reads.
		out.writeDouble(x);
		out.writeDouble(y);
		out.writeDouble(z);
		out.writeDouble(w);
		out.writeDouble(h);
	}
	
	/** Receive an avatar message and pass it on to
	 *  {@link c2.Avatar#processAvatarMessage(int,DataInputStream)}.
	 */
	public final void receive(DataInputStream dis) throws Exception {
		processAvatarMessage(dis.readInt(),dis);
	}

	public void update(DataInputStream in) throws Exception {
		x=in.readDouble();
		y=in.readDouble();
		z=in.readDouble();
		w=in.readDouble();
		h=in.readDouble();

		// position is updated by this call		
		cn.getAvatars().avatarUpdate(this,false);
		// Any state load ends drag mode, even if nothing moved.
		inDrag(false);
	}

	public void dispose() {
	}
	
	public String toString() {
		return "Avatar["+Cfg.d2s(x)+","+Cfg.d2s(y)+","+Cfg.d2s(z)+","+Cfg.d2s(w)+","+Cfg.d2s(h)+"]";
	}
}
