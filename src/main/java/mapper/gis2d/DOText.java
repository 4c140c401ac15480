/*
 * Draws one text label anchored at a map position, with its font height kept in map units so the
 * pixel size follows the view's zoom. A label is created by init in ADD mode, where text, color
 * and font come live from the shared add menu, or rebuilt from a stream. Pressing an idle label
 * enters EDIT, where the edit menu drives it and dragging moves it. Each change is sent through
 * the parent node with writeTo, and update must read the same field order.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

public class DOText  extends DO implements TObject {
    public static final int NONE = 0;
    public static final int ADD = 1;
    public static final int EDIT = 2;
    /**
     * True only after init or the stream constructor; paramsChanged ignores calls before then,
     * when anchor and font are unset.
     */
    boolean initialized = false;
    /**
     * Anchor in map units, used as the left end of the text baseline.
     */
    double x,y;
    String text = "";
    int lastx, lasty;
    int mode;
    GNode gn;
    DrawLayer dl;
    static DOTextAddMenu im = null;
    static DOTextEditMenu em = null;
    Color c;
    int size;
    Font font;
    /**
     * Font height in map units; paint converts it to pixels and rebuilds font when the pixel size
     * differs.
     */
    double fontsize;

    public DOText(GNode parent) {
        this.gn=parent;
        if (im == null ) im = new DOTextAddMenu(parent);
        if (em == null ) em = new DOTextEditMenu(parent);
    }

    public DOText(GNode parent, DataInputStream is) throws Exception {
        this(parent);
        dl = gn.getDrawLayer();
        mode = NONE;
        update(is);
        initialized = true;
        dl.add(this);
        dl.validate();
    }

    public void init(DrawLayer dlp,Point p) {
        dl=dlp;
        initialized = true;
        x=gn.getView().pt2lat(p.x);
        y=gn.getView().pt2lon(p.y);
        DOTextAddMenu im = (DOTextAddMenu ) getAddMenu();
        im.register(this);
        c = im.getColor();
        text = im.getText();
        font = im.getCurrentFont();
        fontsize = gn.getView().pt2hei(font.getSize());
        mode = ADD;
        // Mouse events stay off while adding; the text is typed in the add menu's field.
        setEnabled(false);
        ((TNode)gn).add(this); 
    }

    public void reset() {
        mode = NONE ;
        im.reset();
    }

    public void setEnabled(boolean state) {
        super.setEnabled(state);
        if( state ) enableEvents(AWTEvent.MOUSE_EVENT_MASK|
                        AWTEvent.MOUSE_MOTION_EVENT_MASK);
        else disableEvents(AWTEvent.MOUSE_EVENT_MASK|
                           AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
 
    /**
     * Hit box spans the string width and from max ascent above the baseline to max descent below;
     * nothing hits in ADD mode or without a Graphics. Example: anchor (100,50), width 40, ascent
     * 12, descent 3 give a box from (100,38) to (140,53), borders excluded.
     */
    public boolean contains(int u, int v) {
        Graphics g = getGraphics();
        if ( g != null && mode != ADD ) {
            FontMetrics fm = g.getFontMetrics(font);
            int w = fm.stringWidth(text);
            int h = fm.getMaxDescent()+fm.getMaxAscent();
            int x=gn.getView().lat2pt(this.x);
            int y=gn.getView().lon2pt(this.y)-fm.getMaxAscent();
            if (u > x && u < x+w && v > y && v < y+h ) return true;
        }
        return false;
    }

    public void paint(Graphics g) {
        Font f = g.getFont();
        Color c = g.getColor();
       	int x=gn.getView().lat2pt(this.x);
        int y=gn.getView().lon2pt(this.y);
        int size=gn.getView().hei2pt(fontsize);
        // After a zoom the rebuilt font is pushed to the active menu so its font selector matches
        // the label.
        if (size != font.getSize() ) {
            font = new Font(font.getFamily(),font.getStyle(),size);
            if (mode == EDIT) em.setCurrentFont(font);
            if (mode == ADD ) im.setCurrentFont(font);
        }
        g.setFont(font);
        g.setColor(this.c);
        g.drawString(text, x, y);
        // Restores the caller's color and font.
        g.setColor(c);
        g.setFont(f);

        if ( mode == EDIT ) {
            FontMetrics fm = g.getFontMetrics(font);
            int w = fm.stringWidth(text);
            g.drawRect(x, y-fm.getMaxAscent(), 
                           w, fm.getMaxDescent()+fm.getMaxAscent());
        }

        if ( mode == ADD ) {
            FontMetrics fm = g.getFontMetrics(font);
            int w = fm.stringWidth(text);
            // In ADD mode a 2-pixel caret bar is drawn 2 pixels past the end of the text.
            g.fillRect(x+w+2,y-fm.getMaxAscent(),2,
                           fm.getMaxDescent()+fm.getMaxAscent());
        }

    }

    public void processMouseEvent(MouseEvent e) {
        lastx = e.getX();
        lasty = e.getY();
        if ( mode == NONE && e.getID() == MouseEvent.MOUSE_PRESSED) {
            mode = EDIT;
            dl.edit(this);
            repaint();
        }
        
        if ( mode != NONE && e.getID() == MouseEvent.MOUSE_PRESSED && 
             ( (e.getModifiers() & MouseEvent.META_MASK) != 0) ) {
            setEnabled(false);
            if ( mode == EDIT ) dl.edit(null);
            mode=NONE;
            repaint();
        }
        e.consume();
    }

    public void processMouseMotionEvent(MouseEvent e) {
        if ( mode == EDIT && e.getID() == MouseEvent.MOUSE_DRAGGED ) {
            // Moves the anchor by the pixel delta since the last event, converted to map units,
            // with y taking the opposite sign from x.
            x += gn.getView().pt2wid(e.getX()-lastx);
            y  -= gn.getView().pt2hei(e.getY()-lasty);

            send(false);
            repaint();
        }
        lastx=e.getX();
        lasty=e.getY();
    }

    public void paramsChanged(){
        // Only instances that ran init or came from the stream react.
        if ( !initialized ) return;
        // Menu values are copied for the current mode, and fontsize is derived again from the menu
        // font's pixel size at the current zoom.
        if (mode == EDIT ){
            c = em.getColor();
            font = em.getCurrentFont();
            fontsize = gn.getView().pt2hei(font.getSize());
            text = em.getText();
        }
        if ( mode == ADD ) {
            c = im.getColor();
            font = im.getCurrentFont();
            fontsize = gn.getView().pt2hei(font.getSize());
            text = im.getText();
        }
        repaint();
        send(false);
    }

    /**
     * Simulates a left press at the anchor's x and one font line height below it, handed to the
     * draw layer as if clicked there; the add menu calls this on Enter.
     */
    public void newline(){
        FontMetrics fm = getGraphics().getFontMetrics(font);
        MouseEvent e = new MouseEvent(this, MouseEvent.MOUSE_PRESSED, 0L, 
                                      MouseEvent.BUTTON1_MASK, 
                                      gn.getView().lat2pt(x),
                                      gn.getView().lon2pt(y)+fm.getHeight(),
                                      1,false);
        dl.processMouseEvent(e);
    }

    public Component getAddMenu() {
        im.register(this);
        return im;
    }

    public Component getEditMenu() {
        em.register(this);
        em.setColor(c);
        em.setCurrentFont(font);
	em.setText(text);
        return em;
    }

    public void send(boolean more) {
        try {
            MessageOutputStream os = ((TNode)gn).getMOS(this,more);
            writeTo(os);
            os.send();
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

	public void receive(DataInputStream is) throws Exception {
		update(is);
	}

	public void dispose() {
        if ( mode == EDIT ) dl.edit(null);
        dl.remove(this);
        dl.repaint();
    }   

    /**
     * Field order: x, y, RGB, font name, fontsize in map units, style, text; update reads the same
     * order.
     */
    public void writeTo(DataOutputStream os) throws Exception {
        os.writeDouble(x);
        os.writeDouble(y);
        os.writeInt(c.getRGB());
        os.writeUTF(font.getName());
        os.writeDouble(fontsize);
        os.writeInt(font.getStyle());
	os.writeUTF(text);
    }
    
    public void update(DataInputStream is)  throws Exception {
        x=is.readDouble();
        y=is.readDouble();
        c = new Color(is.readInt());
        String name = is.readUTF();
        fontsize = is.readDouble();
        int style = is.readInt();
        // The pixel size is not in the stream; it is derived from fontsize at the receiver's
        // current zoom.
        int size=gn.getView().hei2pt(fontsize);
        font = new Font(name,style,size);
        text = is.readUTF();
        repaint();
    }
}
