/*
 * Lays out a single row of read-only labels: a "Position(x, y)" caption with the Pos value label,
 * then a "Velocity(x, y)" caption with the Velocity value label. The parent reference is stored
 * but not used by the code shown here.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

public class Status extends Panel {
	CFD smain;
	Label Pos;
	Label Velocity;

	protected void maketitle(String s, GridBagLayout gridbag, GridBagConstraints c) {
		c.anchor = GridBagConstraints.SOUTH;
		Component title = new Label(s);
		title.setFont(new Font("Dialog", Font.BOLD, 10));
		gridbag.setConstraints(title, c);  
		add(title);
	}     

	protected void makelabel(String s, GridBagLayout gridbag, GridBagConstraints c) {
		    c.anchor = GridBagConstraints.SOUTH;
			Component label = new Label(s);
			label.setFont(new Font("Dialog", Font.PLAIN, 10));
			gridbag.setConstraints(label, c);  
			add(label);
	}

	Status(CFD parent) {
	   smain = parent;
	   GridBagLayout gridbag = new GridBagLayout();
	   GridBagConstraints c = new GridBagConstraints();
	  
	   setLayout(gridbag); 
	   setFont(new Font("Dialog", Font.PLAIN, 10)); 
	   
	   c.fill = GridBagConstraints.BOTH;
	   c.gridwidth = 1;
	   c.weightx = 1.0;
	   c.weighty = 0;
       makelabel("Position(x, y)", gridbag, c);
	   
       Pos = new Label("(0000, 0000)");
 	   gridbag.setConstraints(Pos, c); 
	   add(Pos);

 	   c.gridwidth = 1;
	   c.weightx = 1.0;
	   c.weighty = 0;
       // RELATIVE makes the velocity caption the last-but-one component, so the REMAINDER value
       // label ends the row.
       c.gridwidth = GridBagConstraints.RELATIVE;
	   makelabel("Velocity(x, y)", gridbag, c);

	   c.gridwidth = GridBagConstraints.REMAINDER;
       // A Label's preferred width is measured from its text, so the trailing spaces give this
       // label extra width at layout time.
       Velocity = new Label("(0.0, 0.0)   ");
 	   gridbag.setConstraints(Velocity, c); 
	   add(Velocity);
	     
	}

}
