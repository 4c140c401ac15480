/*
 * A palette of 48 ColorButtons with exactly one selected. setColor snaps any colour to the nearest
 * swatch, and a button press selects that swatch and notifies the listeners.
 */
package mapper.gis2d;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ColorMenu extends Panel {

    ColorButton cb[]= new ColorButton[48];
    ColorButton lastselected=null;

    ActionListener actionListener;
    public void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public ColorMenu() {
	setLayout(new FlowLayout(FlowLayout.CENTER,1,1));
	// 12i+3j+k runs over 0 to 47 once. Red and green take 0, 85, 170 or 255, and blue takes 0, 127
	// or 255.
	for (int i=0;i<4;i++) for (int j=0;j<4;j++) for (int k=0;k<3;k++)
	    add(cb[12*i+3*j+k]=new ColorButton(new Color((255/3)*i,(255/3)*j,255*k/2),this));
	setColor(Color.red);
    }

    public Dimension getPreferredSize() {
	return new Dimension(64*3,64);
    }
    
    public Color getColor() {return lastselected.color;}
    
    public void setColor(Color c) {
	int maxi=0;
	// The start value exceeds the largest squared distance, which is 3 times 255 squared, so a
	// button is always chosen. For example, red (255,0,0) matches button 36 at distance 0.
	double max=256.0*256.0*3.0;
	for (int i=0;i<48;i++) {
	    double d=Math.pow(cb[i].color.getRed()-c.getRed(),2)
		+Math.pow(cb[i].color.getGreen()-c.getGreen(),2)
		+Math.pow(cb[i].color.getBlue()-c.getBlue(),2);
	    if (d<max) {maxi=i;max=d;}
	}
	if (lastselected!=null) lastselected.select(false);
	lastselected=cb[maxi];
	lastselected.select(true);
    }

    void buttonPressed(ColorButton c) {
	setColor(c.color);
	if (actionListener!=null) {
	    // The event is fired after the selection changes, so a listener calling getColor sees the
	    // new colour.
	    ActionEvent e=new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"color changed");
	    actionListener.actionPerformed(e);
	}
    }
}
