/*
 * Draws and edits a polyline whose vertices are kept in map units and converted to pixels through
 * the parent node's view on every paint and hit test. A line is either drawn interactively,
 * starting with init in ADD mode where presses and long drag steps add vertices, or rebuilt from a
 * stream. Pressing an idle line switches it to EDIT, where dragging moves one vertex or the whole
 * line. Each change is written by writeTo and sent through the parent node, and update reads the
 * same layout back. Two menus shared by all lines call paramsChanged on the line that registered
 * last.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

public class DOLine extends DO implements TObject {
    public static final int ADD = 1;
    public static final int EDIT = 2;
    public static final int NONE = 0;

    /**
     * Vertices as Location objects in map units; update replaces the whole Vector instead of
     * editing it.
     */
    Vector v;
    Color c;
    int drawWidth;
    /**
     * Side in pixels of the square vertex handles; HSIZE/2, which is 3 by integer division, is
     * also the hit tolerance for vertices and segments.
     */
    int HSIZE = 6;
    /**
     * Last mouse position in pixels: the loose end of the rubber band in ADD mode, and the
     * reference point for drag deltas in EDIT mode.
     */
    int lastx, lasty;
    int mode;
    /**
     * Index of the vertex grabbed by the last EDIT press, or -1 from getNode when the press missed
     * every handle, which makes a drag move the whole line.
     */
    int selected;
    GNode gn;
    DrawLayer dl;
    /**
     * Menus shared by every DOLine, created by the first constructor call; only the object last
     * passed to register receives their changes.
     */
    static DOLineAddMenu dm;
    static DOLineEditMenu em;

    public void reset( ) {
        mode = NONE ;
        repaint();
    }

    /**
     * Direction of the previous accepted drag step in ADD mode, used to merge collinear steps.
     */
    double lastangle;

    public DOLine(GNode parent) {
        gn = parent;
        if ( dm == null ) dm = new DOLineAddMenu();
        if ( em == null ) em = new DOLineEditMenu(parent);
    }
    
    /**
     * Rebuilds a line from a stream: it starts in NONE mode and joins the parent's draw layer
     * without registering with either menu.
     */
    public DOLine(GNode parent, DataInputStream is) throws Exception {
        this(parent);
        v = new Vector();
        mode = NONE;
        dl = gn.getDrawLayer();
        update(is);
        dl.add(this);
        dl.validate();
    }
    
    /**
     * Starts interactive drawing at pixel point p: the first vertex goes there, width and color
     * come from the add menu, and the line joins the parent node so its later sends can be routed.
     */
    public void init(DrawLayer dlp, Point p) {
        dl = dlp;
        dm.register(this);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK|
                AWTEvent.MOUSE_MOTION_EVENT_MASK);
        mode = ADD;
        drawWidth = dm.getWidth();
        c = dm.getColor();
        v = new Vector();
        v.addElement(new Location(gn.getView().pt2lat(p.x),
                                  gn.getView().pt2lon(p.y)));
        lastx = p.x;
        lasty = p.y;
        ((TNode)gn).add(this);
    }
    
    public void setEnabled(boolean state) {
        super.setEnabled(state);
        if ( state ) enableEvents(AWTEvent.MOUSE_EVENT_MASK|
                                  AWTEvent.MOUSE_MOTION_EVENT_MASK);
        else disableEvents(AWTEvent.MOUSE_EVENT_MASK|
                           AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
    
    /**
     * Parameter v shadows the vertex field, hence this.v below; the local lastx and lasty shadow
     * the mouse fields.
     */
    public boolean contains(int u, int v){
        
        if ( !super.contains(u,v) ) return false;
        
        // In ADD mode the whole component area counts as inside, so every press reaches
        // processMouseEvent and can add a vertex.
        if ( mode == ADD ) return true;
        
        if ( mode == NONE || mode == EDIT ) {
            int lastx=0, lasty=0, x, y;
            
            for ( int i=0; i < this.v.size(); i++ ) {
                Location p = (Location) this.v.elementAt(i);
                
                x = gn.getView().lat2pt( p.x );
                y = gn.getView().lon2pt( p.y );
                // Vertex hit is a square test: both the x and y offsets must be under 3 pixels.
                if ( Math.max(Math.abs(x-u), Math.abs(y-v)) < HSIZE/2 )
                    return true;
                // Cheap pre-check: on each axis the point must lie between the two endpoints,
                // padded by 3 pixels, before the exact distance is computed.
                if ( ( i > 0) &&
                     ((u > (x-HSIZE/2)) && (u < (lastx+HSIZE/2)) ||
                      (u < (x+HSIZE/2)) && (u > (lastx-HSIZE/2))) &&
                     ((v > (y-HSIZE/2)) && (v < (lasty+HSIZE/2)) ||
                      (v < (y+HSIZE/2)) && (v > (lasty-HSIZE/2))) ) {
                    double phi1 = Math.atan2(lasty-y,lastx-x);
                    double phi2 = Math.atan2(v-y,u-x);
                    double r = Math.sqrt(Math.pow(v-y,2)+Math.pow(u-x,2));
                    // Perpendicular distance to the segment's line is r times the sine of the
                    // angle between the segment and the point, both seen from the current vertex.
                    // Example: previous (0,0), current (10,0), point (5,2) give phi1 = pi, phi2 ≈
                    // 2.761, r ≈ 5.385, distance ≈ 2.0, under 3, so it hits.
                    double distance = Math.abs(Math.sin(phi1-phi2)*r);
                    if (distance < HSIZE/2)
                        return true;
                }
                lastx  = x;
                lasty  = y;
            }
            return false;
        }
        
        return false;
    }
    
    public void paint(Graphics g) {
        
        int lastx = 0, lasty = 0, x, y;
        View view = gn.getView();
        g.setColor(c);
        for ( int i=0; i < v.size(); i++ ) {
            Location p = (Location) v.elementAt(i);
            
            x = view.lat2pt( p.x );
            y = view.lon2pt( p.y );
            
            // Wide lines get a disc of radius drawWidth at each vertex so the joints between
            // segment bands are rounded.
            if (drawWidth > 1) g.fillOval(x - drawWidth, y - drawWidth, 
                                   2 * drawWidth, 2 * drawWidth);
            if ( i > 0 )
                if (drawWidth < 1) g.drawLine(lastx, lasty, x, y);
                else {
                    // Each segment becomes a quadrilateral offset by drawWidth on both sides,
                    // perpendicular to the segment, so the band is 2*drawWidth wide. Example:
                    // previous (0,0), current (10,0), width 2 give alpha = pi and corners (10,-2),
                    // (10,2), (0,2), (0,-2).
                    Polygon poly = new Polygon();
                    double alpha = Math.atan2(lasty - y, lastx - x);
                    poly.addPoint((int) (x + 
                                         drawWidth * 
                                         Math.cos(alpha + Math.PI / 2)), 
                                  (int) (y + 
                                         drawWidth * 
                                         Math.sin(alpha + Math.PI / 2)));
                    poly.addPoint((int) (x - 
                                         drawWidth * 
                                         Math.cos(alpha + Math.PI / 2)), 
                                  (int) (y - 
                                         drawWidth * 
                                         Math.sin(alpha + Math.PI / 2)));
                    poly.addPoint((int) (lastx - 
                                         drawWidth * 
                                         Math.cos(alpha + Math.PI / 2)), 
                                  (int) (lasty -
                                         drawWidth * 
                                         Math.sin(alpha + Math.PI / 2)));
                    poly.addPoint((int) (lastx + 
                                         drawWidth * 
                                         Math.cos(alpha + Math.PI / 2)), 
                                  (int) (lasty +
                                         drawWidth * 
                                         Math.sin(alpha + Math.PI / 2)));
                    g.fillPolygon(poly);
                }
            lastx  = x;
            lasty =  y;
        }
        
        // Rubber band from the last vertex (local lastx, lasty) to the pointer (this.lastx,
        // this.lasty).
        if ( mode == ADD && v.size() > 0 )
            g.drawLine(lastx, lasty, this.lastx, this.lasty);
        
        if ( mode == EDIT ) {
            g.setColor(java.awt.Color.black);
            for ( int i=0; i < v.size(); i++ ) {
                Location p = (Location) v.elementAt(i);
                
                x = view.lat2pt( p.x );
                y = view.lon2pt( p.y );
                g.drawRect( x - HSIZE/2, y - HSIZE/2, HSIZE, HSIZE);
                // For wide lines a thin centerline is drawn over the band so the vertex path stays
                // visible between handles.
                if ( i > 0 && drawWidth > 1 )
                    g.drawLine( lastx, lasty, x, y );
                lastx  = x;
                lasty = y;
            }
            g.setPaintMode();
        }
    }
    
    /**
     * Returns the index of the first vertex whose handle square holds the pixel point, or -1 if
     * none does.
     */
    int getNode(int u, int v) {

        for ( int i=0; i < this.v.size(); i++ ) {
            Location p = (Location) this.v.elementAt(i);
            int x = gn.getView().lat2pt( p.x );
            int y = gn.getView().lon2pt( p.y );
            if ( Math.max(Math.abs(x-u), Math.abs(y-v)) < HSIZE/2 ) return i;
        }

        return -1;
    }

    public void processMouseEvent(MouseEvent e) {

        // Recorded first so a following drag measures its first delta from the press position.
        lastx = e.getX();
        lasty = e.getY();
        
        // Press on an idle line selects it; it then falls through to the EDIT check below, so the
        // same press also picks a vertex.
        if (mode == NONE && e.getID() == MouseEvent.MOUSE_PRESSED){
            mode = EDIT;
            dl.edit(this);
            repaint();
        }
        
        // Meta press ends adding or editing and disables mouse events; it runs before the ADD
        // check, so it adds no vertex, and on an idle line it undoes the switch to EDIT just made
        // above.
        if ( e.getID() == MouseEvent.MOUSE_PRESSED && 
             ( (e.getModifiers() & MouseEvent.META_MASK) != 0) ) {
            if ( mode == EDIT ) dl.edit(null);
            mode = NONE;
            setEnabled(false);
            repaint();
        }
        
        // Each plain press in ADD mode appends a vertex at the pointer and sends the new shape.
        if ( mode == ADD && e.getID() == MouseEvent.MOUSE_PRESSED ) {
            v.addElement(new Location(gn.getView().pt2lat(e.getX()),
                                      gn.getView().pt2lon(e.getY())));
            repaint();
            send(false);
        }
        
        if ( mode == EDIT && e.getID() == MouseEvent.MOUSE_PRESSED ) {
            selected = getNode(e.getX(),e.getY());
            repaint();
        }
        
        e.consume();
    }
    
    public void processMouseMotionEvent(MouseEvent e) {
        
        View view = gn.getView();
        
        if ( mode == ADD && e.getID() == MouseEvent.MOUSE_MOVED ) {
            e.consume();
            repaint();
        }
        
        // Drag steps count only once the pointer is more than 10 pixels from the last vertex
        // (squared distance over 100).
        if ( mode == ADD && e.getID() == MouseEvent.MOUSE_DRAGGED ) {
            Location p = (Location) v.lastElement();
            int x = view.lat2pt( p.x );
            int y = view.lon2pt( p.y );
            if ( Math.pow(x-e.getX(),2) + Math.pow(y-e.getY(),2) > 100 ) {
                
                double alpha = Math.atan2(x-e.getX(),y-e.getY());
                
                // If the step keeps the previous direction within one degree, the last vertex is
                // moved instead of a new one added, so a straight drag yields one segment; the
                // size check keeps the starting vertex fixed.
                if ( v.size() >= 2 &&
                     Math.abs(alpha-lastangle) < Math.PI/180 ) {
                    p.x = view.pt2lat(e.getX());
                    p.y = view.pt2lon(e.getY());
                    send(false);
                }
                else {
                    v.addElement(new Location(view.pt2lat(e.getX()),
                                              view.pt2lon(e.getY())));
                    send(false);
                }
                lastangle = alpha;
            }
            repaint();
        }
        
        if ( mode == EDIT && e.getID() == MouseEvent.MOUSE_DRAGGED ) {
            // Whole-line move: the pixel delta since the last event is converted to map units and
            // added to every vertex, with y taking the opposite sign from x.
            if ( selected < 0 ) {
                int dx = e.getX() - lastx;
                int dy = e.getY() - lasty;
                double wx = view.pt2wid( dx );
                double wy = view.pt2hei( dy );
                for ( int i=0; i < v.size(); i++ ) {
                    Location p = (Location) v.elementAt(i);
                    p.x  = p.x + wx;
                    p.y  = p.y - wy;
                }
                repaint();
                send(false);
            } else {
                Location p = (Location) v.elementAt(selected);
                p.x = view.pt2lat(e.getX());
                p.y = view.pt2lon(e.getY());
                send(false);
                repaint();
            }
        }
        
        // Updated on every motion event so each drag delta covers only one event's movement.
        lastx = e.getX();
        lasty = e.getY();
    }
    
    /**
     * Called by the shared menus: ADD copies the add menu's style; EDIT copies the edit menu's
     * style or, after its delete button, removes the line from the draw layer and the parent node.
     */
    public void paramsChanged() {
        if ( mode == ADD ) {
            drawWidth = dm.getWidth();
            c = dm.getColor();
            send(false);
        }
        if ( mode == EDIT ) {
            if ( em.isdel == false ) {
                drawWidth = em.getWidth();
                c = em.getColor();
                send(false);
            } else {
                dl.edit(null);
                dl.remove(this);
                ((TNode)gn).remove(this);
            }
        }
        repaint();
    }
    
    public Component getAddMenu( ) {
        dm.register(this);
        return dm;
    }
    
    /**
     * Loads the shared edit menu with this line's style; register also clears the menu's delete
     * flag.
     */
    public Component getEditMenu( ) {
        em.register(this);
        em.setColor(c);
        em.setWidth(drawWidth);
        return em;
    }
    
    /**
     * Writes the full state into a message stream from the parent node and sends it; failures are
     * only printed.
     */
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
 
    /**
     * Reads what writeTo produces: RGB int, width int, vertex count, then an x,y double pair per
     * vertex. Example: a two-vertex line takes 4+4+4+2*16 = 44 bytes.
     */
    public void update(DataInputStream is) throws Exception {
        
        v = new Vector();
        c = new Color(is.readInt());
        drawWidth = is.readInt();
        int n  = is.readInt();
        for ( int i=0; i < n; i++ ) {
            double x = is.readDouble();
            double y = is.readDouble();
            v.addElement(new Location(x,y));
        }

        repaint();
    }
    
    /**
     * Leaves edit mode on the draw layer first if needed, then removes the component.
     */
    public void dispose() {
        if ( mode == EDIT ) dl.edit(null);
        if ( mode == ADD ) mode = NONE;
        dl.remove(this);
        dl.repaint();
    }

    public void writeTo(DataOutputStream os) throws Exception {
        os.writeInt(c.getRGB());
        os.writeInt(drawWidth);
        os.writeInt(v.size());
        for ( int i=0; i < v.size(); i++ ) {
            Location point = (Location) v.elementAt(i);
            os.writeDouble(point.x);
            os.writeDouble(point.y);
        }
    }
}
