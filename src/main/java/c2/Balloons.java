package c2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Random;

import javax.swing.JComponent;

/** Holds speech balloons of user avatars.
 */ 	
		
class Balloons extends JComponent {
	C2Node cn;
	Hashtable balloons;
	Random r;
	
    // never claims a point, so mouse events reach the components below
	public boolean contains(int x,int y) {
		return false;
	}
	
	public Balloons(C2Node cn) {
		balloons=new Hashtable();
		r = new Random();
		this.cn=cn;
	}
	
	public void newText(UserAvatar ua,String text) {
		cn.getHistory().addLine(ua.name,text);
		// find balloon connected to that avatar
		Balloon b = (Balloon)balloons.get(ua);
		// One balloon per avatar; new text reuses it and restarts its timer.
		if (b==null) balloons.put(ua,b=new Balloon(ua,text,this));
		else b.setText(text);
		doLayout();
	}
	
	public void dispose(UserAvatar ua) {
		Balloon b = (Balloon)balloons.get(ua);
		if (b!=null) b.dispose();
		balloons.remove(ua);
	}
	
	public void inDrag(UserAvatar ua,boolean dragstatus) {
		Balloon b = (Balloon)balloons.get(ua);
  		if (b!=null) b.inDrag(dragstatus);
		// relayout balloons after dropping
		if (!dragstatus) doLayout();
	}
	
	public void doLayout() {
		Dimension d = getSize();
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof Balloon) {
				// If every trial overlaps, the balloon keeps its old bounds and visibility.
				Dimension p = c.getPreferredSize();
                // 100 trials at most or give up
				for (int j = 0; j < 100; j++) {
					// Random spot inside the free area, with y scaled into the upper two thirds:
					// height 300 and balloon 60 give y below 160.
					int x = (int)(r.nextFloat()*(d.width-p.width));
					int y = (int)(r.nextFloat()*(d.height-p.height))*2/3;
					Rectangle r = new Rectangle(x,y,p.width,p.height);

                    // overlap anything formerly placed?
					boolean overlap = false;
					// Only children earlier in the list count as placed.
					for (int k = 0; k < i && !overlap; k++) {
						Rectangle r1 = getComponent(k).getBounds();
						if (r1.intersects(r)) overlap=true;
					}

                    // overlap any avatar?
					for (int k = 0; 
					k < cn.getAvatars().getComponentCount() && !overlap; k++) {
						Component c1 = cn.getAvatars().getComponent(k);
						Rectangle r1 = c1.getBounds();
						// Only user avatars block a spot.
						if ((r1.intersects(r))
						&& (c1 instanceof UserAvatar)) overlap=true;
					}

                    // use that place
					if (!overlap) {
						c.setBounds(x,y,p.width,p.height);
						c.setVisible(true);
						break;
					}
				}
			}
		}
	}
}
