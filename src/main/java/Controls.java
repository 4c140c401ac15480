/*
 * Builds the applet's button strip and turns button presses into changes to the oscillator's block
 * bounds, a canvas repaint or a help window, reporting each press to the oscillator as a numbered
 * message. action checks the master flag before tango_action dispatches on the event target.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class Controls extends Panel{

  public Button b3,b4, b5;
  public Oscillator ref;
  HelpWindow help ;
  Style S;
  
  String helpString = "This applet is designed to illustrate " +
   "how the force acting on a spring and the energy stored in the spring " +
   "change with extension.\n" +

   "\n" +
   "The simplest way to use the applet is to drag the Mass away from its "+
   "equilibrium point. You will see that curves are traced out on both " +
   "graphs above. The left graph shows how the force (F) applied to the " +
   "mass increases as the spring is stretched (increasing X). The right " +
   "graph shows how the energy (E) increases as the spring is stretched.\n"+

   "\n" +
   "Now, if the mass is moved left of the equilibrium the spring is " +
   "compressed (X is negative). We see that the force changes sign yet " +
   "the energy increases again - energy is stored in the squashed spring.\n"+

   "\n" +
   "--\n"+
   "Applet written by Alex Doe and modified by Sam Roe\n"+
   "Last modified February 1997\n";

  
  /**
   * Clear and Draw All sit in the west panel and Help in the east, with an empty panel taking the
   * centre space between them.
   */
  public Controls(Oscillator applet_re) {
    Container c1, c3;
    
    c3 = new Panel();
    c3.setLayout(new FlowLayout());
    
        b3 = new Button();
        b3.setLabel("Clear");
    c3.add(b3);
        b4 = new Button();
        b4.setLabel("Draw All");
    c3.add(b4);

    c1 = new Panel();
    c1.setLayout(new FlowLayout());
    
        b5 = new Button();
        b5.setLabel("Help");
    c1.add(b5);

    setLayout(new BorderLayout());

    add("West",c3);
    add("Center",new Panel());
    add("East",c1);
    ref=applet_re;
    validate();
  }  

  public Insets insets(){return new Insets(4,4,5,5);}

  public boolean action(Event e, Object what){
   // When the oscillator is not master, every event except one from the Help button is swallowed
   // by returning true, so Help still works there.
   if(!ref.isMaster&&e.target!=b5) return true;
   return(tango_action(e,what));
  }


  public boolean tango_action(Event e,Object what){
  Object target=e.target;

 if(target==b3){
   // Both bounds get the same value; for example, location 100 and min 20 give (100-20+5)/2 = 42
   // for each.
   ref.framedArea.canv.block.l_bound = (ref.framedArea.canv.block.location.width -
				(ref.framedArea.canv.min)+5)/2;
   ref.framedArea.canv.block.u_bound = (ref.framedArea.canv.block.location.width -
				(ref.framedArea.canv.min)+5)/2;
   
   ref.framedArea.canv.repaint();
   sendMessage("0");
  return true;
 }

 if(target==b4){
   // Reopens the full range 0 to 139 for both bounds before the redraw.
   ref.framedArea.canv.block.l_bound = 0;
   ref.framedArea.canv.block.u_bound = 139;

   ref.framedArea.canv.repaint();

   sendMessage("1");
  return true;
 }

 if(target==b5){
   Dimension d = new Dimension(50,10);
   // A new window is built on every press; the 50 by 10 size becomes a text area of 10 rows and 50
   // columns.
   help = new HelpWindow(ref.helpImage, "Help for Oscillator Applet",
			 helpString, d);
   help.repaint();
   help.show();
   sendMessage("2");
  return true;
 }  

 // Returning false leaves events from other targets unhandled.
 return false;

}

   public void sendMessage(String message){
    ref.sendMessage(message);
    }

   public void paint(Graphics g){
    g.setColor(getBackground());
   }
}
