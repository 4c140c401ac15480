/**
 * Range slider panel; bounds and start value are set before makeSlidePanel reads them.
 */
class DampingPanel extends ParameterPanel{   
  DampingPanel(String title, double min, double max, double value, CFD parent){
    sliderValMin=min;
    sliderValMax=max;
    sliderValue=value;
    makeSlidePanel(title);
    this.parent=parent;
  }    
}
