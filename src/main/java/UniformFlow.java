/*
 * Builds an AWT panel with an enable/disable radio pair, direction and velocity fields and an
 * apply button, and turns the user's choices into space-separated text messages passed to the CFD
 * object's send_message. Choosing enable only unlocks the fields and the button. Choosing disable
 * locks them again and sends a disable command at once. Apply parses both fields as doubles and
 * sends them with the apply command. Each message starts with the head "2", then
 * smain.numOfSource, the command code, any values, and the end marker.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/*
 *  UniformFlow
 *      Panel to enable or disable a uniform flow and send its direction and velocity.
 */
public class UniformFlow   extends Panel {
	
	/**
	 * Adds a bold 10-point label with whatever constraints the caller has set, so gridwidth must
	 * be chosen before the call.
	 */
	protected void maketitle(String s, GridBagLayout gb,GridBagConstraints gbc) {
    Label mylabel = new Label(s);
    mylabel.setFont(new Font("Dialog",Font.BOLD,10));
    gb.setConstraints(mylabel, gbc);
    add(mylabel);
    return;
  }

  /**
   * Same as maketitle but with a plain 8-point font.
   */
  protected void makelabel(String s,GridBagLayout gb,GridBagConstraints gbc) {
    Label mylabel = new Label(s);
    mylabel.setFont(new Font("Dialog",Font.PLAIN,8));
    gb.setConstraints(mylabel, gbc);
    add(mylabel);
    return;
  }
  
  Checkbox  enableButton;
  Checkbox  disableButton;
  Button applyButton;

   
  TextField Direction;
  TextField Velocity;

  /**
   * Receives every outgoing message and supplies the numOfSource count placed in each one.
   */
  CFD smain;

  // Message parts: head, total data, command, values, end marker
  String messageSpace = " ";
  String messageToBeSent;
  String messageHead = "2";		
  String messageTotalData;

  String messageApply = "21";
  String messageDisable = "22";
 
  String messageBody;
  String messageEnd = "kimd";


  /**
   * Lays out two rows of five cells: a header row of two blanks, "Direction", "Velocity" (RELATIVE
   * makes it next-to-last) and a blank that ends the row, then the matching controls below it.
   */
  UniformFlow(CFD s) {
    smain = s;
    GridBagLayout   gridbag;
    GridBagConstraints c;
    gridbag = new GridBagLayout();  
    c = new GridBagConstraints();  
    setLayout(gridbag);
    setFont(new Font("Dialog",Font.PLAIN,10));
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = 1;
    c.weightx = 1.0;
    makelabel("",gridbag,c);
    makelabel("",gridbag,c);
    makelabel("Direction",gridbag,c);
    c.gridwidth = GridBagConstraints.RELATIVE;
    makelabel("Velocity",gridbag,c);
    c.gridwidth = GridBagConstraints.REMAINDER;

    makelabel("",gridbag,c);


    c.gridwidth = 1;
    c.weightx = 1.0;
    CheckboxGroup checkgroup = new CheckboxGroup();
    enableButton = new Checkbox("enable",checkgroup,false);
    // Disable starts selected, which is why the fields and the apply button below start disabled.
    disableButton = new Checkbox("disable",checkgroup,true);

    gridbag.setConstraints(enableButton, c);
    add(enableButton);
    gridbag.setConstraints(disableButton, c);
    add(disableButton);

    c.gridwidth = 1;
    Direction = new TextField("0", 5);
    Direction.setEnabled(false);
    gridbag.setConstraints(Direction, c);
    add(Direction);
    c.gridwidth = GridBagConstraints.RELATIVE;
    Velocity = new TextField("1", 5);
    Velocity.setEnabled(false);
    gridbag.setConstraints(Velocity, c);
    add(Velocity);
    c.gridwidth = GridBagConstraints.REMAINDER;

    applyButton = new Button("apply");
    applyButton.setEnabled(false);
    gridbag.setConstraints(applyButton, c);
    add(applyButton);

  }

  /**
   * Returns false in every case, so events are not marked as consumed here; the field events do
   * nothing because the values are only read on apply.
   */
  public boolean handleEvent(Event e) {		// For all button event 
     if (e.target == disableButton && e.id == Event.ACTION_EVENT)
       disableButton_Clicked(e);
     else if ( e.target == enableButton && e.id == Event.ACTION_EVENT)
       enableButton_Clicked(e);
     else if ( e.target == Direction && e.id == Event.ACTION_EVENT) {
     } 
     else if ( e.target == Velocity && e.id == Event.ACTION_EVENT) {
     }
     else if ( e.target == applyButton && e.id == Event.ACTION_EVENT) 
       applyButton_Clicked(e);
     return false;
  }

 // <<<<<<<<<<<<<<<<<<<<<<<<< for all button handling>>>>>>>>>>>>>>>>>>>>>>>>>

  void enableButton_Clicked(Event e)
  {
    applyButton.setEnabled(true);      
    Direction.setEnabled(true);
    Velocity.setEnabled(true);      
  }

  void disableButton_Clicked(Event e)
  {
    applyButton.setEnabled(false);      
    Direction.setEnabled(false);
    Velocity.setEnabled(false);

    // With numOfSource 3, this builds "2 3 22 kimd".
    messageTotalData = Integer.toString(smain.numOfSource);
    messageToBeSent = messageHead + messageSpace + messageTotalData + 
                      messageSpace + messageDisable + messageSpace + messageEnd;
    smain.send_message(messageToBeSent); 
  }

  void applyButton_Clicked(Event e) {
    double direc;
    double velo;
    try {
    Double Dvalue = Double.valueOf( Direction.getText());
    direc = Dvalue.doubleValue();
    Double Vvalue = Double.valueOf( Velocity.getText());
    velo = Vvalue.doubleValue();
    }  catch (Exception ex) { // Ignore input that is not a number
        return;
    }
    messageTotalData = Integer.toString(smain.numOfSource);
    // With numOfSource 3, direction "45" and velocity "1", this builds "2 3 21 45.0 1.0 kimd",
    // since Double.toString always writes a decimal part.
    messageToBeSent = messageHead + messageSpace + messageTotalData + 
                      messageSpace + messageApply + messageSpace + Double.toString(direc) + 
		          messageSpace + Double.toString(velo) + 
                      messageSpace + messageEnd;
     smain.send_message(messageToBeSent); 

  }
}
