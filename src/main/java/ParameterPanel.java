/*
 * Builds a labelled text field above a horizontal scrollbar and keeps both in step with one double
 * value. The scrollbar's integer positions 0 to 100 map linearly onto sliderValMin to
 * sliderValMax. Typing and pressing Enter moves the thumb, dragging rewrites the text, and either
 * way the parent CFD's sliderValueChanged is called. Subclasses set the bounds and sliderValue
 * before makeSlidePanel.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ParameterPanel extends Panel implements AdjustmentListener, ActionListener{
  final int sliderMin=0;
  final int sliderMax=100;
  double  sliderValMin;
  double  sliderValue;
  double  sliderValMax;
  Scrollbar slider;
  TextField textField;
  CFD parent;

  public void actionPerformed(ActionEvent evt){
    parent.printLine("ParameterPanel actionPerformed");
    setSliderValue(getValue());
    parent.sliderValueChanged();
  }
  public void adjustmentValueChanged(AdjustmentEvent e){
    parent.printLine("ParameterPanel adjustmentValueChanged");
    // Position to value: with range 0 to 2, position 25 gives 0.5.
    sliderValue = ((double)slider.getValue())/sliderMax*(sliderValMax-sliderValMin) +sliderValMin;
    textField.setText(String.valueOf(sliderValue));
    parent.sliderValueChanged();
  } 

  double getValue(){
    double d;
    try{d=Double.valueOf(textField.getText()).doubleValue();}
    catch(NumberFormatException e){d=sliderValMin;}
    return d;
  }

  void makeSlidePanel(String title){
    GridBagConstraints c=new  GridBagConstraints();
    GridBagLayout gridbag= new GridBagLayout();
    setLayout(gridbag);
    c.fill=GridBagConstraints.HORIZONTAL;
    Label l=new Label(title ,Label.LEFT);
    c.weightx=0;
    gridbag.setConstraints(l,c);
    add(l);
    textField=new TextField(String.valueOf(sliderValue),6);
    c.weightx=1;
    c.gridwidth=GridBagConstraints.REMAINDER;
    gridbag.setConstraints(textField,c);
    add(textField);
    textField.addActionListener(this);

    // Value to position: with range 0 to 2, value 1.5 gives position 75.
    int initial=(int)((sliderValue-sliderValMin)/(sliderValMax-sliderValMin)*sliderMax);

    slider=new Scrollbar(Scrollbar.HORIZONTAL,
			 initial,
			 10, sliderMin, sliderMax+10);
    c.weightx=0;
    c.gridheight=1;
    c.gridwidth=GridBagConstraints.REMAINDER;
    gridbag.setConstraints(slider,c);
    add(slider);
    slider.setBlockIncrement(0);
    slider.addAdjustmentListener(this);
  }
  public void   setSliderValue(double value){
    sliderValue=value;
    int i=(int)Math.floor((sliderValue-sliderValMin)/(sliderValMax-sliderValMin)*sliderMax);
    // Input outside the range is clamped to the nearest bound, and the text then shows the clamped
    // value.
    if(i>sliderMax){i=sliderMax;sliderValue=sliderValMax;}
    if(i<sliderMin){i=sliderMin;sliderValue=sliderValMin;}
    slider.setValue(i);
    textField.setText(String.valueOf(sliderValue));
    
  }  
  void setValue(int j){
    // The int is taken as a value in the slider's range, not as a thumb position.
    setSliderValue(j);
    textField.setText(String.valueOf(sliderValue));
  }  
}
