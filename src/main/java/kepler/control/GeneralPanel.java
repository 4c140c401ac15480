/*
 * A control panel of four buttons (pause, continue, zoom in, zoom out), three checkboxes for
 * velocity, acceleration and orbit display, and an erase-lines button. Checkbox actions are
 * rewritten into the matching show or don't-show string, retargeted at the panel and passed up.
 * Button actions go to the default handler, which leaves the button label as the argument.
 * readEvent keeps the checkboxes in step with show or don't-show events that came from elsewhere.
 */
package kepler.control;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;

import kepler.EventHandles;

public class GeneralPanel extends Panel implements EventHandles{

    /**
     * vel can be used here because field initializers run before the constructor body, even though
     * the fields are written below it.
     */
    public GeneralPanel(){
        vel.setState(false);
        acc = new Checkbox(SHOW_ACC);
        acc.setState(false);
        orb = new Checkbox(SHOW_ORB);
        orb.setState(false);
        setLayout(new BorderLayout());
        Container fourButtons = new Panel();
        fourButtons.setLayout(new GridLayout(2,2));
        fourButtons.add(paus); 
        fourButtons.add(cont); 
        fourButtons.add(zoomin);
        fourButtons.add(zoomout);
        add("North", fourButtons); 
        
        Container threeBoxes = new Panel();	
        threeBoxes.setLayout(new GridLayout(3,1)); 
        threeBoxes.add(vel); 
        threeBoxes.add(acc); 
        threeBoxes.add(orb);
        add("Center", threeBoxes);
        erase = new Button(ERASE_LINES);
        add("South", erase);
    }

    Button paus = new Button(PAUSE); 
    Button cont = new Button(CONTINUE);
    Button zoomin = new Button(ZOOM_IN);
    Button zoomout = new Button(ZOOM_OUT);
    Checkbox vel = new Checkbox(SHOW_VEL);
    Checkbox acc;
    Checkbox orb;
    Button erase;

    public boolean action(Event evt, Object arg) {
        if (evt.target == vel) {
            // For a checkbox action the arg is a Boolean holding the box's new state. For example,
            // ticking the box turns the event into SHOW_VEL.
            if (((Boolean) arg).booleanValue()) evt.arg = SHOW_VEL;
            else evt.arg = NO_SHOW_VEL;
            evt.target = this;
            return false;
        }
        else if (evt.target == acc){
            if (((Boolean) arg).booleanValue()) evt.arg = SHOW_ACC;
            else evt.arg = NO_SHOW_ACC;
            evt.target = this;
            return false;
        }
        else if (evt.target == orb){
            if (((Boolean) arg).booleanValue()) evt.arg = SHOW_ORB;
            else evt.arg = NO_SHOW_ORB;
            evt.target = this;
            return false;
        }
        // Buttons reach this line. The default Component.action returns false, so the event keeps
        // propagating with the button label as its arg.
        return super.action(evt, arg);
    }

    public boolean readEvent(Event evt){
        Object o = evt.arg;
        // Events targeted at this panel came from its own checkboxes, whose state already matches,
        // so only outside events are applied.
        if (evt.target != this) {
            if (evt.id == Event.ACTION_EVENT) {
                if (SHOW_VEL.equals(o)){
                    vel.setState(true);
                    return false;
                }
                else if (NO_SHOW_VEL.equals(o)){
                    vel.setState(false);
                    return false;
                } else if (SHOW_ACC.equals(o)){
                    acc.setState(true);
                    return false;
                } else if (NO_SHOW_ACC.equals(o)) {
                    acc.setState(false);
                    return false;
                } else if (SHOW_ORB.equals(o)){
                    orb.setState(true);
                    return false;
                } else if (NO_SHOW_ORB.equals(o)){
                    orb.setState(false);
                    return false;
                }
            }
        }
        // This always returns false, so the event keeps travelling whether or not a box was
        // changed.
        return false;
    }
}
