/*
 * Shared panel for editing the registered DOIcon, with a colour palette, a label field and a
 * position field. A colour pick, or Enter in either field, calls paramsChanged, which reads the
 * values back through the getters.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DOIconEditMenu extends Panel implements ActionListener {
    ColorMenu cm;
    DOIcon doic;
    TextField tf,location;
    static int count=1;

    DOIconEditMenu(GNode gn) {
	setLayout(new VFlowLayout(0));
	add(cm=new ColorMenu());
	add(new Label("Label:"));
	add(tf=new TextField("icon"+(count),20));
	add(location=new TextField(20));
	cm.addActionListener(this);
	tf.addActionListener(this);
	location.addActionListener(this);
    }

    public void register(DOIcon doic) {
	this.doic=doic;
    }

    public void actionPerformed(ActionEvent e) {
	if (doic!=null) doic.paramsChanged();
    }

    public Color getColor() {
	return cm.getColor();
    }
    public void setColor(Color c) {
	cm.setColor(c);
    }

    public String getLabel() {
	return tf.getText();
    }
    public void setLabel(String s) {
	tf.setText(s);
    }

    public void setPosition(Location p) {
	// Uses the text form from Utils.xy2geo, which getPosition parses back with the Location
	// constructor.
	location.setText(Utils.xy2geo(p.x,p.y));
    }

    public Location getPosition()  {
	try {
	    return new Location(location.getText());
	} catch (Exception e) {
	    System.out.println("Incorrect position syntax");
	    // Null tells paramsChanged to keep the icon's current position.
	    return null;
	}
    }
}
