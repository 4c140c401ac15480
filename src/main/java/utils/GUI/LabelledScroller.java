package utils.GUI;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * this class displays a scroller, a label and the current value of the scroller.<br>
 * events must be sent to the object in order to trigger its updating.<br>
 * The positions of the value in the scroller window correlate to the absolute value of the object.
 */
public class LabelledScroller extends Panel {
  protected double offset; // the arithmetic offset in scrollbar
  protected double stepsize; // the arithmetic increment
  protected Label label;
  protected DoubleTextDisplay disp;
  protected Scrollbar bar;

  /** constructs a scroll bar and a label for it, and
   * displays the value to sig significant digits to the right of the label;
   * the scroller sits below them.
   * */
  public LabelledScroller(String msg,  // the label first
                          int sig, // the sig digits for the readout
                          int mindis) { // the minimum display size
    super();
    setLayout(new GridBagLayout());
    label = new Label(msg);
    disp = new DoubleTextDisplay(sig,mindis);
    // Positions run from 0 to 100 (the maximum less the visible 1), and getValue() maps them
    // linearly to offset+stepsize*position.
    bar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 101);
    offset = 0;
    stepsize = 1;
    fixField();
    GridBagHelpers.insert(this,label,1,1,1,1,
      0,5,0,0,
      GridBagConstraints.CENTER);
    GridBagHelpers.insert(this,disp ,2,1,1,1,
      0,0,3,5,
      GridBagConstraints.EAST);
    // The bar spans both columns below the label and the readout.
    GridBagHelpers.insert_fill(this,bar  ,1,2,2,1,
      3,5,0,5);
  } // end of LabelledScroller() constructor.

  public LabelledScroller(String s) { this(s,3,6); }
  public LabelledScroller(String s, double min, double max) {
    this(s);
    setRange(min,max);
  }
  public void addNotify() {
    super.addNotify();
    // Done here because the background is settled only once the panel is shown.
    disp.setBackground(getBackground().brighter());
  }
  public boolean handleEvent(Event e) {
    // Scroll events are rewritten as an ACTION_EVENT (1001) whose argument is the current value as
    // a Double. Returning false lets them continue to the container.
    if ((e.id == Event.SCROLL_LINE_UP) ||
        (e.id == Event.SCROLL_LINE_DOWN) ||
        (e.id == Event.SCROLL_PAGE_UP) ||
        (e.id == Event.SCROLL_PAGE_DOWN) ||
        (e.id == Event.SCROLL_ABSOLUTE)){
      fixField();
      e.target = this;
      e.id = 1001;
      e.arg = new Double(getValue());
      return false;
    } else return super.handleEvent(e);
  } // end of handleEvent()
  public void setRange(double min, double max) {
    // One hundredth of the range per position. For example, min 0 and max 50 give step 0.5, and
    // position 40 reads 20.
    offset = min; stepsize = (max-min)/100.0; fixField();
  } // end of setRange()
  public double getValue() { return offset+stepsize*bar.getValue(); }
  public void setValue(double value) {
    // Rounds to the nearest step, e.g. step 0.5 and 20.7 give position 41, shown as 20.5.
    bar.setValue( (int)Math.round((value-offset)/stepsize) );
    fixField();
  } // end of setValue()
  public void fixField() { disp.setValue(getValue()); }
  public double getMinValue() { return offset; }
  public double getMaxValue() { return offset+100.0*stepsize; }
} // end of LabelledScroller()
