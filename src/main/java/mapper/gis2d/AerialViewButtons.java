/*
 * Lists the map names from the aerialview maps table, keeps the selection matching the View's map,
 * and switches the View's map when an entry is chosen.
 */
package mapper.gis2d;

import java.awt.Dimension;
import java.awt.event.ItemEvent;

class AerialViewButtons extends SelList implements ViewListener {

    View view;
    String[] maps;
    int selected;

    public Dimension getPreferredSize() {
	return new Dimension(200,super.getPreferredSize().height);
    }

    public AerialViewButtons(GNode gn, View v) {
	view=v;
	v.addViewListener(this);
	maps=gn.getCfg().getPropertyTable("aerialview","maps");
	for (int i=0;i<maps.length;i++) {
	    addItem(maps[i],new Integer(i));
	    // If the View's map is not in the list, selected stays 0.
	    if  (view.mapname.equals(maps[i])) selected=i;
	}
	setIndex(selected);
    }
    
    public void viewChanged(View v) {
	for (int i=0;i<maps.length;i++) if (v.mapname.equals(maps[i])) setIndex(i);
    }
    
    public void processItemEvent(ItemEvent e) {
	// The item is the Integer index stored with addItem.
	view.setMap(maps[((Integer) e.getItem()).intValue()]);
	super.processItemEvent(e);
    }
}
