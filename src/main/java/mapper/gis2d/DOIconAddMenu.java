/*
 * Shared panel for creating icons. It holds an icon chooser, a colour palette and a label field,
 * which DOIcon.init reads when an icon is placed.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

class DOIconAddMenu extends Panel implements ActionListener {
    IconMenu ic;
    ColorMenu cm;
    DOIcon doic;
    TextField tf;
    static int count=1;

    DOIconAddMenu(GNode gn) {
	setLayout(new VFlowLayout(0));
	add(ic=new IconMenu(gn,Color.blue));
	add(cm=new ColorMenu());
	add(new Label("Label:"));
	add(tf=new TextField("icon"+(count),20));
	ic.addActionListener(this);
	cm.addActionListener(this);
    }

    public void register(DOIcon doic) {
        // Gives the chooser the palette's colour before a new icon reads it.
        ic.setColor(cm.getColor());
	this.doic=doic;
    }

    public void actionPerformed(ActionEvent e) {
	// Only palette events are acted on; they recolour the chooser.
	if (e.getSource()==cm) ic.setColor(cm.getColor());
    }

    public Color getColor() {
	return cm.getColor();
    }

    public Image getImage() {
	return ic.ib.img2;
    }

    public String getLabel() {
	String s=tf.getText();
	// count starts at 1, so the first call resets the field to icon1 again and raises count to 2.
	tf.setText("icon"+(count++));
	return s;
    }

    public URL getURL() {
	return ic.ib.url;
    }
}
