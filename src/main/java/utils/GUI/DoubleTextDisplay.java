package utils.GUI;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This will properly display real numbers on a single line with an 
 *      exponent on the right.<BR>
 * The numbers constructed have sig+3 characters.<BR>
 * This canvas has a minimum size.<BR>
 *
 * This is a fixed-pitch font display.  I have left in the font methods calling
 *  <code>setFont()</code> and <code>getFont()</code> for compatability.
 * */
public class DoubleTextDisplay extends Canvas {
  static final int margin = 4; // margin of 4 pxls 
  static final String EMPTY = "";
  int sig;
  int abs_size;
  FontMetrics abs_fm;
  FontMetrics exp_fm;
  Font exp_fn;

  double value;
  String abs; // the absolute value we will display
  String exp; // the exponent we will display
  int abs_x;  // the x location to draw absolute value
  int abs_y;  // ditto for out of exp
  int exp_x;  // ditto for left edge of pres
  int exp_y;  // ditto for exp.

  /** Constructs a DoubleTextDisplay with sig digits of precision
   * and value with at least total characters displayed.
   * */
  public DoubleTextDisplay(double value, int sig, int total) {
    super();
    // Room for the sign, sig digits, the decimal point and one spare, e.g. sig 3 gives 6.
    abs_size = Math.max(sig + 3, total);
    this.sig = sig;
    setValue(value);
  } // DoubleTextDisplay(value,sig,total) constructor
  /** Constructs a new DoubleTextDisplay with sig digits of precision
   * and value with sig+3 characters.<BR>
   * Alternatively, use the constructor which specifies minimum character amount.
   * */
  public DoubleTextDisplay(double value, int sig) { this(value,sig,0); }
  /** Constructs a new DoubleTextDisplay with sig digits of precision
   * and with sig+3 characters.
   * */
  public DoubleTextDisplay(int sig) { this(0,sig,0); }
  /** Constructs a new DoubleTextDisplay with sig digits of precision
   * and value with total characters.
   * */
  public DoubleTextDisplay(int sig, int total) { this(0,sig,total); }


  void measure(Font f) {
    // here we get the calculative aspects of the Font
    abs_fm = getFontMetrics(f);
    // Exponent font at three quarters size, e.g. 12 pt gives 9 pt.
    exp_fn = new Font(f.getName(), f.getStyle(), (3*f.getSize())/4);
    exp_fm = getFontMetrics(exp_fn);
    /*** now how much room do we have for the two numbers? ***/
    abs_x = margin;
    // we will center the exp on the absolute value
    // (this is computed from experience)
    abs_y = margin + abs_fm.getHeight() + exp_fm.getHeight()/2 - margin;
    exp_y = margin + exp_fm.getHeight();
  } // end of measure()

  public void addNotify() {
    super.addNotify();
    measure(getFont());
    // Font metrics need a peer, so measure() runs here. minimumSize() relies on it and needs
    // addNotify() or setFont() first.
    resize(minimumSize());
  }

  /** Wide enough for abs_size+1 digits plus the exponent */
  public Dimension minimumSize() {
    // 8 is the 4-pixel margin on each side.
    int height = 8 + abs_fm.getHeight() + exp_fm.getHeight()/2;
    //* width(abs) should be abs_size+1 wide + 4 digits in exp
    int width = (abs_size + 1) * abs_fm.charWidth('0') + 
        4 * exp_fm.charWidth('0') + 
        8;
    return new Dimension(width,height);
  } // end of minimumSize()

  public Dimension preferredSize() {
    return minimumSize();
  } // end of preferredSize()

  /** This amazing method sets the font */
  public void setFont(Font f) {
    super.setFont(f);
    measure(f);
  }

  public void paint(Graphics g) {
    Dimension d = size();
    g.setColor(getBackground());
    for (int i = 0 ; i<3 ; i++)
      g.draw3DRect(i, i, d.width-2*i, d.height-2*i, false);
    g.setColor(getForeground());
    g.drawString(abs,abs_x,abs_y);
    if (!EMPTY.equals(exp)) {
      exp_x = abs_x + abs_fm.stringWidth(abs)+1;
      g.setFont(exp_fn);
      g.drawString(exp,exp_x,exp_y);
    }
  } // end of paint()

  /**
   * value keeps the unrounded input, so getValue() returns exactly what was set.
   */
  public void setValue(double d) {
    value = d;
    int sign;
    int exponent;
    if (d<0) { sign = -1; d = -d; }
    else { sign = 1; }
    if (d>0) {
      // The int cast truncates toward zero, so it is lowered for d<1, e.g. 0.05 gives log -1.30,
      // then -1, then -2.
      exponent = (int)(log10(d));
      if (d<1) exponent--;
    } else {
      exponent = 0;
    } // end of if (d>0)

    // if the number is not in the prescribed range
    //  we put out an exponent
    // otherwise, we just set absolute
    if (exponent >sig-2 || exponent < -sig+2 ) setUpExp(sign,d,exponent);
    else setUpFP(sign,d,exponent);
    repaint();
  } // end of setValue()

  public double getValue() { return value; }

  void setUpFP(int sign, double d, int exponent) {
    // Rounds to exponent+sig decimals, then pads or cuts to abs_size. For example, 12.345 with
    // abs_size 6 becomes " 12.34".
    if (d<1) exponent++;
    double shifts = ipow(10.0,exponent+sig );
    double rounded = Math.round(d*shifts)/shifts;
    StringBuffer s = ((sign<0) ? new StringBuffer("-") : new StringBuffer(" "));
    s.append(rounded);
    // Falls back to an exponent when Double.toString already used E notation or the point lies
    // past the field.
    if ( s.toString().indexOf('E')>-1
      || s.toString().indexOf('.') > abs_size-1) {
      setUpExp(sign,d,exponent);
      return;
    }
    while (s.length() < abs_size)
      s.append( '0' );
    s.setLength(abs_size);
    abs = s.toString();
    exp = EMPTY;
  } // end of setUpFP()

  void setUpExp(int sign, double d, int exponent) {
    // Scales to sig integer digits, rounds, then divides back to d.dd form. For example, 250 with
    // sig 3 shows " 2.50x10" with exponent "2".
    d *= ipow(10.0, sig-exponent-1);
    d = Math.round(d);
    d /= ipow(10.0, sig-1);
    StringBuffer s = (sign<0 ? new StringBuffer("-") : new StringBuffer(" "));
    s.append(d);
    while (s.length() < sig+2)
      s.append( '0' );
    s.setLength(sig+2);
    s.append("x10");
    abs = s.toString();
    exp = String.valueOf(exponent);
  } // end of setUpExp()

  // in order to get logs for transformation, we set this up.
  final static double LN10 = Math.log(10);
  final double log10(double d) { return Math.log(d)/LN10; }

  // an integer power function
  final double ipow(double a, int b) {
    // Exponentiation by squaring. Negative powers use the reciprocal, e.g. ipow(10,5) =
    // ipow(100,2)*ipow(10,1).
    if (b<0) return 1/ipow(a,-b);
    if (b==0) return 1;
    if (b==1) return a;
    return ipow(a*a, b/2)*ipow(a, b%2);
  }
} // end of DoubleTextDisplay class
