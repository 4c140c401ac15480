/*
 * A panel of three labelled scrollers for star mass, semimajor axis and eccentricity. Any action
 * inside it is rewritten into an SSystemConfig holding the three current values, retargeted at
 * this panel and passed upward. readEvent works the other way, loading the scrollers from a config
 * carried in an event.
 */
package kepler.control;

import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;

import kepler.EventHandles;

import utils.GUI.LabelledScroller;

public class ConfigPanel extends Panel implements EventHandles {

    LabelledScroller starm = new LabelledScroller("Star's Mass", 3, 6);
    LabelledScroller semi;
    LabelledScroller ecc;

    public ConfigPanel(){
        starm.setRange(.5, 5.5);
        semi = new LabelledScroller("Semimajor", 3, 6);
        semi.setRange(.1, 5.1);
        ecc =  new LabelledScroller("Eccentricity",3, 6);
        // Capping eccentricity at .75 keeps it below 1, so the conic parameter semimajor*(1-e*e)
        // computed in Planet stays positive.
        ecc.setRange(0, .75);
        starm.setValue(1);
        semi.setValue(1);
        ecc.setValue(0.5);
        setLayout(new GridLayout(3,1, 0, 10)); 
        add(starm);
        add(semi);
        add(ecc);
    }

    public boolean action(Event evt, Object arg){
        SSystemConfig ssc = new SSystemConfig();
        ssc.stellarmass = starm.getValue();
        ssc.semimajor = semi.getValue();
        ssc.eccentricity = ecc.getValue();
        evt.arg = ssc;
        evt.target = this;
        // Returning false marks the event unhandled, so AWT passes it on to the parent container.
        return false;
    }

    public boolean readEvent(Event evt) {
        if (evt.arg instanceof SSystemConfig) {
            SSystemConfig ssc = (SSystemConfig)evt.arg;
            starm.setValue(ssc.stellarmass);
            semi.setValue(ssc.semimajor);
            ecc.setValue(ssc.eccentricity);
        }
        return false;
    }
 }
