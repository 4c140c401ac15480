/*
 * Works like the general slider panel, but any value strictly between 0.9 and 1.3 is raised to 1.3
 * before the parent CFD is told of the change.
 */
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;

class MachffPanel extends ParameterPanel{

  MachffPanel(String title, double min, double max, double value, CFD parent){
    sliderValMin=min;
    sliderValMax=max;
    sliderValue=value;
    makeSlidePanel(title);
    this.parent=parent;
  }

  public void actionPerformed(ActionEvent evt){
    parent.printLine("MachffPanel actionPerformed");
    double d=getValue();
    // values between 0.9 and 1.3 are pushed up to 1.3
    if(d>0.9 && d<1.3){d=1.3;textField.setText(String.valueOf(d));}
    setSliderValue(d);
    parent.sliderValueChanged();

  }
  public void adjustmentValueChanged(AdjustmentEvent e){
    parent.printLine("MachffPanel adjustmentValueChanged");
    sliderValue = ((double)slider.getValue())/sliderMax*(sliderValMax-sliderValMin) +sliderValMin;
    // With range 0 to 2, slider position 50 gives 1.0, which is shown as 1.3; the thumb itself
    // stays at 50.
    if(sliderValue>0.9 && sliderValue<1.3)sliderValue=1.3;
    textField.setText(String.valueOf(sliderValue));
    parent.sliderValueChanged();
  }
}
