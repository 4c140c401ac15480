/*
 * A map icon that the user places and that is shared with peers through the TNode. Its position is
 * kept in map units and converted through the View on each paint and hit test. writeTo sends x, y,
 * colour, URL and label, and update reads them back in the same order, so the two methods must
 * change together. A press enters edit mode, a drag moves the icon and sends it, and a
 * right-button press ends editing.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;

import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

public class DOIcon extends DO implements TObject {
    double x,y;
    String label="";
    int lastx,lasty;
    int ICON_SIZE=20;
    boolean isedit=false;
    GNode gn;
    DrawLayer dl;
    static DOIconAddMenu im=null;
    static DOIconEditMenu em=null;
    Color c;
    URL url;

    Image img;

    /**
     * The menus are static and only created on first use, so all icons share them.
     */
    public DOIcon(GNode gn) {
	this.gn=gn;
	if (im == null) im=new DOIconAddMenu(gn);
	if (em == null) em=new DOIconEditMenu(gn);
    }

    /**
     * Builds an icon that arrived on the stream and adds it to the node's draw layer.
     */
    public DOIcon(GNode gn, DataInputStream dis) throws Exception {
	this(gn);
	dl=gn.getDrawLayer();
	isedit=false;
	update(dis);
	dl.add(this); dl.validate();
    }

    public void init(DrawLayer l,Point p) {
	dl=l;
	// Colour, URL, image and label come from the add menu, and getLabel also advances that menu's
	// default label.
	x=gn.getView().pt2lat(p.x); y=gn.getView().pt2lon(p.y);
	DOIconAddMenu im=(DOIconAddMenu)getAddMenu();
	c=im.getColor();url=im.getURL();img=im.getImage();
	label=im.getLabel();
	((TNode)gn).add(this);
    }

    public void reset() {
        isedit=false;
    }

    public void setEnabled(boolean e) {
	super.setEnabled(e);
	if (e) enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	else disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public boolean contains(int x_,int y_) {
	int x=gn.getView().lat2pt(this.x), y=gn.getView().lon2pt(this.y);
	// The hit test uses a square centered on the projected point, so it reaches 9 pixels either
	// way when ICON_SIZE is 20.
	if (Math.abs(x_-x)<ICON_SIZE/2&&Math.abs(y_-y)<ICON_SIZE/2) return true;
	else return false;
    }

    public void paint(Graphics g) {
	int x=gn.getView().lat2pt(this.x), y=gn.getView().lon2pt(this.y);
	g.setColor(Color.black);
	if (img!=null) g.drawImage(img,x-ICON_SIZE/2,y-ICON_SIZE/2,ICON_SIZE,ICON_SIZE,this);
	else g.fillRect(x-ICON_SIZE/2,y-ICON_SIZE/2,ICON_SIZE,ICON_SIZE);
	if (isedit) g.drawRect(x-ICON_SIZE/2,y-ICON_SIZE/2,ICON_SIZE,ICON_SIZE);
	g.setColor(Color.black);
	g.drawString(label,x-g.getFontMetrics().stringWidth(label)/2,y+ICON_SIZE);
    }

    public void processMouseEvent(MouseEvent e) {
	lastx=e.getX();lasty=e.getY();
	if (!isedit&&e.getID()==MouseEvent.MOUSE_PRESSED) {
	    isedit=true;
	    dl.edit(this);
	    repaint();
	}
	// This also runs right after the block above. So a right-button press on an icon that is not
	// being edited enters edit mode, leaves it at once and disables the icon's mouse events.
	if (isedit&&e.getID()==MouseEvent.MOUSE_PRESSED&&(e.getModifiers()&MouseEvent.BUTTON3_MASK)!=0) {
	    isedit=false;
	    setEnabled(false);
	    dl.edit(null);
	    repaint();
	}
	e.consume();
    }

    public void processMouseMotionEvent(MouseEvent e) {
	if (isedit&&e.getID()==MouseEvent.MOUSE_DRAGGED) {
	    // Pixel deltas become map units, and y is subtracted because screen y grows downward.
	    // lastx and lasty are updated on every event, so each step only uses the newest movement.
	    x+=gn.getView().pt2wid(e.getX()-lastx);
	    y-=gn.getView().pt2hei(e.getY()-lasty);
	    em.setPosition(new Location(x,y));
	    send();
	    repaint();
	}
	lastx=e.getX();
	lasty=e.getY();
    }

    public void paramsChanged() {
	Location p=em.getPosition();
	// An unparsable position gives null, and the icon keeps its place.
	if (p!=null) {x=p.x;y=p.y;}
	c=em.getColor();
	label=em.getLabel();
	ColorFilter cf=new ColorFilter(c);
	// Reloads the image from url through ColorFilter, so its black pixels take the new colour.
	img=createImage(new FilteredImageSource(getToolkit().getImage(url).getSource(),cf));
	repaint();
	send();
    }

    public Component getAddMenu() {
	im.register(this);
	return im;
    }

    public Component getEditMenu() {
	em.register(this);
	em.setLabel(label);
	em.setPosition(new Location(x,y));
	em.setColor(c);
	return em;
    }

    public void send() {
	try {
	    // Failures are only printed, so the local changes remain even if the send fails.
	    MessageOutputStream mos = ((TNode)gn).getMOS(this,false);
	    writeTo(mos);
	    mos.send();                           
	} catch (Exception e) {e.printStackTrace();}
    }

    public void receive(DataInputStream dis) throws Exception {
	update(dis);
    }

    public void dispose() {
	if (isedit) dl.edit(null);
	dl.remove(this);
	dl.repaint();
    }
    
    public void writeTo(DataOutputStream dos) throws Exception {
	dos.writeDouble(x);
	dos.writeDouble(y);
	dos.writeInt(c.getRGB());
	dos.writeUTF(url.toExternalForm());
	dos.writeUTF(label);
    }

    public void update(DataInputStream dis) throws Exception {
	x=dis.readDouble();
	y=dis.readDouble();
	c=new Color(dis.readInt());
	url=new URL(dis.readUTF());
	ColorFilter cf=new ColorFilter(c);
	img=createImage(new FilteredImageSource(getToolkit().getImage(url).getSource(),cf));
	label=dis.readUTF();
	repaint();
    }
}
