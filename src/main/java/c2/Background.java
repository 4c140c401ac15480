package c2;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JComponent;

class Background extends JComponent {
	C2Node cn;
	Image back;
	MediaTracker mt;
	boolean backReady;
	
	public Background(C2Node cn) {
		this.cn=cn;
		loadBackground();
	}
	
	public void paint(Graphics g) {
		if (backReady) {
			g.drawImage(back,0,0,getSize().width,getSize().height,this);
		}
	}
	
	public boolean imageUpdate(Image img, int flags,
								   int x, int y, int w, int h) {
		// The image is ready once ALLBITS is among the flags; returning false stops further updates
		// for this image.
		if ((img == back)&&((flags & ALLBITS) != 0)) {
			backReady = true;
			repaint();
			return false;
		}
		return true;
	}
	
	/** Loads the background image, relative to the applet code base.
	  */

	public void loadBackground() {
		backReady=false;
		String backgroundURL = cn.getBackgroundURL();
		back = cn.getApplet().getImage(cn.getApplet().getCodeBase(),backgroundURL);
		prepareImage(back,this);
		// An image already loaded may report no more updates, so its state is checked right away.
		if ((checkImage(back,this) & ALLBITS)!=0) {
			backReady = true;
		}
	}
}
