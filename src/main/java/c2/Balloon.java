/*
 * Shows one user avatar's text wrapped by Partition into lines drawn centered in a white oval,
 * with a Connector component added to and removed from the parent together with the balloon. Each
 * new text schedules a HIDE alarm STD_TIME ahead. When it fires, the balloon removes itself only
 * if the Balloons table still holds it for that avatar. While its avatar is dragged, the balloon
 * hides and keeps its remaining time, then shows again for that remainder when dragging ends.
 */
package c2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;

import mellatix.tango.object.Alarm;
import mellatix.tango.object.AlarmEvent;
import mellatix.tango.object.AlarmListener;

/** A speech balloon shown in the Balloons component.
 *  Managed by {@link c2.Balloons#newText(UserAvatar,String)}
 *  and {@link c2.Balloons#dispose(UserAvatar)}
 */

	class Balloon extends JComponent implements AlarmListener {
		public static final int HIDE = 0;
		
		public static final int AFTER_DRAGGING = 1;
		
		boolean visible;
		UserAvatar ua;
		String text;
		/**
		 * Alarm time at which the balloon was last shown.
		 */
		long timeShow;
		/**
		 * Display time still left, counted from timeShow.
		 */
		long timeLeft;
		Balloons balloons;
		Vector v;
		int dx;
		int dy;
		int ch;
		int cw;
		Font font;
		FontMetrics fm;
		Component connector;
		Partition part;
		/**
		 * Default display time for new balloons, replaced by the timeout chosen in the avatar
		 * menu.
		 */
		public static int STD_TIME = 80000;
		
		public Dimension getPreferredSize() {
			return new Dimension(part.dx+2,part.dy+2);
		}
		
		public void addNotify() {
			super.addNotify();
			balloons.add(connector);
		}
		
		public void removeNotify() {
			super.removeNotify();
			balloons.remove(connector);
		}
		
		/**
		 * Takes the bounds before the change so the parent repaints the area the balloon covered.
		 */
		public void setVisible(boolean flag) {
			Rectangle r = getBounds();
			super.setVisible(flag);
			connector.setVisible(flag);
			getParent().repaint(r.x,r.y,r.width,r.height);
		}
		
		public Balloon(UserAvatar ua,String text,Balloons balloons) {
			this.ua=ua;
			this.text=text;
			this.balloons=balloons;
			
			v = new Vector();
			font = new Font("Courier",Font.PLAIN,12);
			fm = getFontMetrics(font);
			part = new Partition(text,fm);
			
			// schedule hiding
			timeLeft = STD_TIME;
			timeShow = Alarm.alarmInstance.getTime();
			Alarm.alarmInstance.add(
				timeShow+timeLeft,this,new AlarmEvent(HIDE));
			
			getPreferredSize();
			
			connector=new Connector(this,ua);
			
			this.balloons.add(this);
		}
		
		public void setText(String s) {
			this.text=s;
			
			v = new Vector();
			part = new Partition(text,fm);
			
			// reschedule hiding
			Alarm.alarmInstance.remove(this);
			timeLeft = STD_TIME;
			timeShow = Alarm.alarmInstance.getTime();
			Alarm.alarmInstance.add(
				timeShow+timeLeft,this,new AlarmEvent(HIDE));

			getPreferredSize();
		}
		
		public void inDrag(boolean d) {
			// Banks the unused time when hiding: with STD_TIME 80000, shown at 1000 and dragged at
			// 31000, timeLeft becomes 80000+1000-31000=50000; a drop at 40000 then schedules the
			// hide alarm at 90000.
			if (d && isVisible()) {
				Alarm.alarmInstance.remove(this);
				timeLeft = timeLeft + timeShow -
					Alarm.alarmInstance.getTime();
				setVisible(false);
			}
			
			if (!d && !isVisible()) {
				setVisible(true);
				timeShow = Alarm.alarmInstance.getTime();
				Alarm.alarmInstance.remove(this);
				Alarm.alarmInstance.add(timeShow+timeLeft,this,new AlarmEvent(HIDE));
			}
		}
		
		public void processAlarm(AlarmEvent ev) {
			// a balloon already disposed or replaced for its avatar is left as it is
			if (ev.code==HIDE && balloons.balloons.get(ua)==this) {
				setVisible(false);
				balloons.balloons.remove(ua);
				balloons.remove(this);
			}
		}
		
		public void dispose() {
			// The alarm is removed first, so a disposed balloon gets no later HIDE.
			Alarm.alarmInstance.remove(this);
			setVisible(false);
			balloons.remove(this);
		}
		
		public void paint(Graphics g) {
			g.setColor(Color.white);
			g.fillOval(0,0,getSize().width-1,getSize().height-1);
			g.setColor(Color.black);
			g.drawOval(0,0,getSize().width-1,getSize().height-1);
			g.setFont(font);
			for (int i = 0; i<part.v.size(); i++) {
				String s = (String)part.v.elementAt(i);
				// Baseline of line i: with ch=15 and yoffs=0, the lines sit at 11, 26 and 41.
				int y = i*part.ch+part.ch*2/3+1 + part.yoffs;
				g.drawString(s,
					(getSize().width-fm.stringWidth(s))/2,y);
			}
		}
	}
