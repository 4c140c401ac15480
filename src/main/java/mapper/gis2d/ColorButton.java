/*
 * A single colour swatch in a ColorMenu. It is drawn raised, or framed in black and white when
 * selected. A press reports to the menu, and the menu decides the selection.
 */
package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

class ColorButton extends Canvas {

    Color color;
    public final int bsize=15;
    boolean selected;
    ColorMenu colorMenu;

    public Dimension getPreferredSize() {
	return new Dimension(bsize,bsize);
    }

    public ColorButton(Color c, ColorMenu cm) {
	color=c;
	selected=false;
	colorMenu=cm;
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void paint(Graphics g) {
	Dimension d=getSize();
	// Both branches paint every pixel of the component.
	if (!selected) {
	    g.setColor(Color.lightGray);
	    g.draw3DRect(0,0,d.width-1,d.height-1,false);
	    g.draw3DRect(1,1,d.width-2,d.height-2,false);
	    g.setColor(color);
	    g.fillRect(2,2,d.width-3,d.height-3);
	} else {
	    g.setColor(Color.black);
	    g.drawRect(0,0,d.width-1,d.height-1);
	    g.drawRect(2,2,d.width-5,d.height-5);
	    g.setColor(Color.white);
	    g.drawRect(1,1,d.width-3,d.height-3);
	    g.setColor(color);
	    g.fillRect(3,3,d.width-6,d.height-6);
	}
    }

    public void update(Graphics g) {
	// Skips the default background clear, since paint covers the whole area.
	paint(g);
    }
    
    public void select(boolean s) {
	selected=s;
	repaint();
    }

    public void processMouseEvent(MouseEvent e) {
	// Only the press is handled here; the menu later calls select on this button.
	if (e.getID()==MouseEvent.MOUSE_PRESSED) colorMenu.buttonPressed(this);
	super.processMouseEvent(e);
    }

}
