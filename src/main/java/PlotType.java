/*
 * Offers a choice of plot style (vector, bar, streamline). When the selection changes, it stores
 * the new index in the parent's plotType_main and sends a command to the parent's send_message,
 * using the same space-separated layout as the other panels with head "3" and action code "31".
 */
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class PlotType extends Panel {
	CFD smain;
	Choice plotType;
	String messageSpace = " ";  
	String messageToBeSent;
	String messageHead = "3";
	String messageTotalData;
	String messageType = "31";
	String messageBody;
	String messageEnd = "kimd" ; 

	protected void maketitle(String s, GridBagLayout gridbag, GridBagConstraints c) {
		  	Component title = new Label(s);
			title.setFont(new Font("Dialog", Font.BOLD, 10));
			gridbag.setConstraints(title, c);  
			add(title);
	}     

	protected void makelabel(String s, GridBagLayout gridbag, GridBagConstraints c) {
			Component label = new Label(s);
			label.setFont(new Font("Dialog", Font.PLAIN, 8));
			gridbag.setConstraints(label, c);  
			add(label);
	}

	PlotType(CFD parent) {
	   smain = parent;
	   GridBagLayout gridbag = new GridBagLayout();
	   GridBagConstraints c = new GridBagConstraints();
	  
	   setLayout(gridbag); 
	   setFont(new Font("Dialog", Font.PLAIN, 10)); 
	   
	   c.fill = GridBagConstraints.CENTER;
	   // The 4-pixel top inset puts a small gap above the choice.
	   c.insets = new Insets(4,0,0,0);	 
	  
	   c.gridwidth = GridBagConstraints.REMAINDER; 
       c.weightx = 1.0;
	   plotType = new Choice();
	   plotType.addItem(" Vector");
	   plotType.addItem(" Bar");
	   plotType.addItem(" Streamline ");
	   add(plotType);
	   gridbag.setConstraints(plotType, c); 
	}

	/**
	 * Always returns false, so every event also reaches the enclosing container.
	 */
	public boolean handleEvent(Event evt) {
	   if (evt.target==plotType && evt.id==Event.ACTION_EVENT) {  
			plotType_Changed(evt);
		} 
		return false;
	}

	void plotType_Changed(Event evt) {
       int newType = plotType.getSelectedIndex();
       // Only a real change is sent: picking the already-stored style does nothing. Choosing "Bar"
       // (index 1) while the parent has 2 sources stores 1 and sends "3 2 31 1 " followed by
       // messageEnd.
       if (smain.plotType_main != newType) { 
          smain.plotType_main = newType;
          messageTotalData = Integer.toString(smain.numOfSource);	
		  messageToBeSent = messageHead.concat(messageSpace).concat(messageTotalData).concat(messageSpace).concat(messageType).concat(messageSpace).concat(Integer.toString(smain.plotType_main)).concat(messageSpace).concat(messageEnd);
	   	  smain.send_message(messageToBeSent);
       }	
	}
}
