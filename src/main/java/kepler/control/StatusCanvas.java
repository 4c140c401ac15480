/*
 * Draws a two-line status indicator: "Sweeping" on top and "Ready" below, each with a small
 * outlined disk. The sweeping flag picks which disk is filled, the top one red or the bottom one
 * green. The drawing positions depend on the component size and font metrics, so measure
 * recomputes them after addNotify and after every reshape. startSweep and stopSweep flip the flag
 * and request a repaint.
 */
package kepler.control;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class StatusCanvas extends Canvas {
    final int diskdiameter = 5;  // diameter of the circle next to each state label
    final String r = "Ready";       // ready state
    final String s = "Sweeping";       // sweeping state
    int stringx;
    int circlex;
    int string1y;
    int string2y;
    int circle1y;
    int circle2y;
    boolean sweeping;

    StatusCanvas() {
	setFont(new Font("Helvetica", Font.PLAIN, 8));
	sweeping = false;
    }

    public void addNotify() {
	super.addNotify();
	measure();
    }

    void measure() {
	Dimension d = size();
	FontMetrics fm = getFontMetrics(getFont());
	if(d == null || fm == null) {
	    return;
	}
	// The two labels sit around the vertical centre. For example, with a height of 40 and a font
	// height of 10, string1y is 17, string2y is 33 and circle1y is 12.
	int center = size().height/2;
	string1y = center - 3;
	string2y = center + 3 + fm.getHeight();
	stringx = 20;    // keep the text left-justified at the same place
	circlex = 8;
	circle1y = string1y - fm.getHeight()/2;
	circle2y = string2y - fm.getHeight()/2;
    }

    public Dimension minimumSize() {
	// A stringx of zero means measure has not run yet, because it always sets stringx to 20.
	if(stringx == 0) {
	    measure();
	}
	// The width is the "Sweeping" label plus 30 pixels for the disk and margins. The height is one
	// font line plus 26.
	return new Dimension(getFontMetrics(getFont()).stringWidth(s) + 30, 
			     getFontMetrics(getFont()).getHeight() + 26);
    }

    public void reshape(int x, int y, int width, int height) {
	super.reshape(x, y, width, height);
	measure();
    }

    public void paint(Graphics g) {
	if (sweeping) {
	    g.setColor(Color.red);
	    g.fillOval(circlex, circle1y, diskdiameter, diskdiameter);
	}
	else {
	    g.setColor(Color.green);
	    g.fillOval(circlex, circle2y, diskdiameter, diskdiameter);
	}
	g.setColor(getForeground());
	// Both outlines are drawn after the fill, so the unfilled disk is still visible.
	g.drawOval(circlex, circle1y, diskdiameter, diskdiameter);
	g.drawOval(circlex, circle2y, diskdiameter, diskdiameter);
	g.drawString(s, stringx, string1y);
	g.drawString(r, stringx, string2y);
    }

    public void startSweep(){
	sweeping = true;
	repaint();
    }
    
    public void stopSweep() {
	sweeping = false;
	repaint();
    }

}
