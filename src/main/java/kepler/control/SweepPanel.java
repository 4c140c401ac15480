/*
 * Holds the Start, Stop and Erase Areas buttons beside a StatusCanvas. handleEvent retargets every
 * event at this panel before normal dispatch, so parents see the panel as the source. readEvent
 * applies sweep-state changes, enabling only the button that makes sense next and updating the
 * indicator.
 */
package kepler.control;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

import kepler.EventHandles;

import utils.GUI.GridBagHelpers;

public class SweepPanel extends Panel implements EventHandles {

    Button start = new Button(START_SWEEPING);
    Button stop = new Button(STOP_SWEEPING);
    Button rmareas = new Button(ERASE_AREAS);
    StatusCanvas sc = new StatusCanvas();

    public SweepPanel() {
	// The canvas is sized to its minimum before layout so the grid bag reserves room for both
	// labels.
	sc.resize(sc.minimumSize());
	setLayout(new GridBagLayout());
	GridBagHelpers.insert(this, start, 1, 1, 1, 1);
	GridBagHelpers.insert(this, sc, 2, 2, 1, 1, GridBagConstraints.CENTER); 
	GridBagHelpers.insert(this, stop, 1, 2, 1 ,1, GridBagConstraints.CENTER);
	GridBagHelpers.insert(this, rmareas, 1, 3, 1, 1, GridBagConstraints.CENTER);
	// The panel starts not sweeping, so only Start is enabled.
	stop.disable();
    }

    public boolean handleEvent(Event e){
	e.target = this;
	return super.handleEvent(e);
    }

    public boolean readEvent(Event e) {
	if (e.id == Event.ACTION_EVENT) {
	    Object arg = e.arg;
	    if (START_SWEEPING.equals(arg)){
		sc.startSweep();
		stop.enable();
		start.disable();
		stop.requestFocus();
	    } else if (STOP_SWEEPING.equals(arg)) {
		sc.stopSweep();
		start.enable();
		stop.disable();
		start.requestFocus();
	    } else if (ERASE_AREAS.equals(arg)) {
		// Erasing areas also stops the sweep here, as if Stop had been pressed.
		readEvent(new Event(null, Event.ACTION_EVENT, STOP_SWEEPING));
	    }
	    return false;
	} 
	return false ;
    }
}
