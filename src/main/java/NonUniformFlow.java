/*
 * Builds a form for placing flow elements (source, sink, vortex, doublet) and turns button presses
 * and list selections into space-separated text commands, which it hands to the parent's
 * send_message. Each command is messageHead, then the parent's current numOfSource, then an action
 * code (11 add, 12 delete, 13 clear, 14 history), then any arguments, then messageEnd. The panel
 * keeps no count of its own: counts come from the parent, and the list only supplies a selected
 * index.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

public class NonUniformFlow extends Panel {
	CFD smain;
	Choice SourceType;
	TextField XPos;
	TextField YPos;
	TextField Strength;
	List ItemList;
	Button addButton, deleteButton, clearButton;
	/**
	 * Separator put between every field of an outgoing command.
	 */
	String messageSpace = " ";  
	String messageToBeSent;
	String messageHead = "1";
	String messageTotalData;
	String messageAdd = "11";
	String messageDelete = "12";
	String messageClear = "13";
	String messageHistory = "14";
	String messageBody;
	String messageEnd = "kimd" ; 

	/**
	 * Sets anchor to SOUTH on the shared constraints object, and that anchor stays in effect for
	 * every component laid out with it afterwards.
	 */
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
			label.setFont(new Font("Dialog", Font.PLAIN, 8));
			gridbag.setConstraints(label, c);  
			add(label);
	}

	NonUniformFlow(CFD parent) {
	   smain = parent;
	   GridBagLayout gridbag = new GridBagLayout();
	   GridBagConstraints c = new GridBagConstraints();
	  
	   setLayout(gridbag); 
	   setFont(new Font("Dialog", Font.PLAIN, 10)); 
	   
	   // The header row uses widths 3, 3, RELATIVE and REMAINDER, and the input row repeats them,
	   // so each label sits above its own field.
	   c.fill = GridBagConstraints.BOTH;
	   c.gridwidth = 3;
	   c.weightx = 1.0;
	   c.weighty = 0;
	   c.insets = new Insets(0,0,0,0);	 
	   
	   makelabel("Type", gridbag, c);
	   makelabel("X Pos", gridbag, c);
	   // RELATIVE makes the next component the last-but-one in the row, and the REMAINDER that
	   // follows closes the row.
	   c.gridwidth = GridBagConstraints.RELATIVE; 
	   makelabel("Y Pos", gridbag, c);
	   c.gridwidth = GridBagConstraints.REMAINDER; 
	   makelabel("Strength", gridbag, c);

	   c.gridwidth = 3;
	   c.weightx = 1.0;
	   c.weighty = 0;
	   c.insets = new Insets(0,0,0,0);	   	   
	   c.anchor = GridBagConstraints.SOUTH; 
	   SourceType = new Choice();
	   SourceType.addItem("Source");
       SourceType.addItem("Sink");
	   SourceType.addItem("Vortex");
	   SourceType.addItem("Doublet");
	   add(SourceType);
	   // Calling setConstraints after add still works, because GridBagLayout stores a copy of the
	   // constraints and reads it only at layout time; the copy is also why c can be reused for
	   // later components.
	   gridbag.setConstraints(SourceType, c); 

	   XPos =  new TextField("0", 7);
 	   gridbag.setConstraints(XPos, c);    
	   add(XPos);

	   c.gridwidth = GridBagConstraints.RELATIVE; 
	   YPos =  new TextField("0", 7);
 	   gridbag.setConstraints(YPos, c);    
	   add(YPos);

	   c.gridwidth = GridBagConstraints.REMAINDER; 
	   Strength =  new TextField("1", 7);
 	   gridbag.setConstraints(Strength, c);    
	   add(Strength);

	   c.weightx = 1.0;
	   c.weighty = 1.0;
	   // The list spans 9 columns and 3 rows, and weighty 1.0 lets it take spare height; the three
	   // REMAINDER buttons then stack one per row in the column to its right.
	   c.gridwidth = 9;
	   c.gridheight = 3;
	   ItemList = new List();
	   ItemList.setFont(new Font("Dialog", Font.PLAIN, 10)); 
	   add(ItemList);
 	   gridbag.setConstraints(ItemList, c);    

       c.gridwidth = GridBagConstraints.REMAINDER; 
	   c.gridheight = 1;
	   c.weighty = 1.0;
	   c.ipadx = 0;
	   addButton = new Button("Add");
	   gridbag.setConstraints(addButton,c);
	   add(addButton);
       deleteButton = new Button("Delete");
	   gridbag.setConstraints(deleteButton,c);
	   add(deleteButton);
	   clearButton = new Button("Clear");
	   gridbag.setConstraints(clearButton,c);
	   add(clearButton);
	}

	/**
	 * Returns false for every event, so under the AWT 1.0 event model each event is also passed on
	 * to the enclosing container.
	 */
	public boolean handleEvent(Event evt) {
	   if (evt.target==addButton && evt.id==Event.ACTION_EVENT) {  
			addButton_Clicked(evt);
		} else if (evt.target==deleteButton && evt.id==Event.ACTION_EVENT) {  
			deleteButton_Clicked(evt);
		} else if (evt.target==clearButton && evt.id==Event.ACTION_EVENT) {  
			clearButton_Clicked(evt);
		} else if (evt.target==ItemList && evt.id==Event.LIST_SELECT) {  
			ItemList_Clicked(evt);
		} else if (( (evt.target == SourceType) && (evt.id == Event.ACTION_EVENT) ) || 
		           ( (evt.target == XPos) && (evt.id == Event.ACTION_EVENT) ) ||
		           ( (evt.target == YPos) && (evt.id == Event.ACTION_EVENT) ) ||
		           ( (evt.target == Strength) && (evt.id == Event.ACTION_EVENT) ) ) {  
		} 
		
		return false;
	}

	/**
	 * Selecting "Vortex" (index 2) with fields 0, 0, 1 while the parent has 3 sources builds "1 3
	 * 11 2 0.0 0.0 1.0 " followed by messageEnd.
	 */
	void addButton_Clicked(Event evt) {
		int nonUniFlowType = SourceType.getSelectedIndex();
    	double latestx, latesty, latests;
 
		// If any field fails to parse as a double, the method returns and nothing is sent.
		try {     
			latestx = Double.valueOf(XPos.getText()).doubleValue();
			latesty = Double.valueOf(YPos.getText()).doubleValue(); 
			latests = Double.valueOf(Strength.getText()).doubleValue(); 
		} catch(Exception e) {
			return ;
		}
       	// The count is read from the parent at send time, so it reflects whatever the parent holds
       	// when the button is pressed.
       	messageTotalData = Integer.toString(smain.numOfSource);	
		messageToBeSent = messageHead.concat(messageSpace).concat(messageTotalData).concat(messageSpace).concat(messageAdd).concat(messageSpace).concat(Integer.toString(nonUniFlowType)).concat(messageSpace).concat(Double.toString(latestx)).concat(messageSpace).concat(Double.toString(latesty)).concat(messageSpace).concat(Double.toString(latests)).concat(messageSpace).concat(messageEnd);
		smain.send_message(messageToBeSent);
   	
	}

	void deleteButton_Clicked(Event evt) {
       // getSelectedIndex gives -1 when no row is selected; that case and an empty source count
       // both return without sending.
       int deleteindex = ItemList.getSelectedIndex();
	   if (smain.numOfSource < 1 || deleteindex < 0) return;
       messageTotalData = Integer.toString(smain.numOfSource);	
	   messageToBeSent = messageHead.concat(messageSpace).concat(messageTotalData).concat(messageSpace).concat(messageDelete).concat(messageSpace).concat(Integer.toString(deleteindex)).concat(messageSpace).concat(messageEnd);
	   smain.send_message(messageToBeSent);
	}

	/**
	 * Clear sends only the action code and no arguments, and is skipped when the parent reports no
	 * sources.
	 */
	void clearButton_Clicked(Event evt) {
	  if (smain.numOfSource <= 0) return;
      messageTotalData = Integer.toString(smain.numOfSource);	
	  messageToBeSent = messageHead.concat(messageSpace).concat(messageTotalData).concat(messageSpace).concat(messageClear).concat(messageSpace).concat(messageEnd);
	  smain.send_message(messageToBeSent);
	}

    void ItemList_Clicked(Event evt) {
      if (smain.numOfSource <= 0) return;
      int index = ItemList.getSelectedIndex();
      messageTotalData = Integer.toString(smain.numOfSource);	
	  // Sends the history code with the index of the row just selected, e.g. "1 3 14 0 " followed
	  // by messageEnd for the first row with 3 sources.
	  messageToBeSent = messageHead.concat(messageSpace).concat(messageTotalData).concat(messageSpace).concat(messageHistory).concat(messageSpace).concat(Integer.toString(index)).concat(messageSpace).concat(messageEnd); 	
	  smain.send_message(messageToBeSent);
	}

}
