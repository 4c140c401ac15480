/*
 * Starts the chat applet: it builds the applet network agent and, if that fails, a fake agent from
 * the username, ismaster and port parameters and the code base host. It then creates the node,
 * puts its panel in the center and starts the node. init waits for the node's initialization
 * before initializing the panel. destroy removes the user's own avatar, exits the agent, then
 * disposes the node and the shared alarm.
 */
package c2;

import javax.swing.JApplet;

import mellatix.tango.TLAgent;
import mellatix.tango.TLAgentApplet;
import mellatix.tango.fake.TLAgentFake;
import mellatix.tango.object.Alarm;
import mellatix.tango.object.TNode;

public class C2 extends JApplet {
	C2Node cn;
	C2Panel c2p;
	TLAgent ta;
	
	public void init() {
		try {
			try {
				ta = new TLAgentApplet(this);
			} catch (Exception e) {
				// try fake tango
				System.out.println("Launching fake tango");
				ta = new TLAgentFake(
					getParameter("username"),
					new Boolean(getParameter("ismaster")),
					getCodeBase().getHost(),
					new Integer(getParameter("port")));
			}
			cn = new C2Node(this,ta);
			getContentPane().add("Center",c2p=cn.getC2Panel());
			((TNode)cn).init();
			((TNode)cn).start();
			((TNode)cn).waitForInitialization();
			c2p.init();
		} catch (Exception e) {
			System.out.println("Couldn't initialize any TLAgent");
			e.printStackTrace();
		}
	}
	
	public void destroy() {
		// this user's avatar leaves the node first, so the others dispose it
		cn.remove(cn.getMyAvatar());
		ta.exit();
		cn.dispose();
		Alarm.alarmInstance.dispose();
		super.destroy();
	}
}
