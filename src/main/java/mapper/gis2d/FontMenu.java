/*
 * Shows a font picker made of bold and italic toggle icons, a read-only size field and an UpDn
 * stepper. Each action on them rebuilds the current font from its family, the two toggle flags and
 * the size. It then repaints a sample of that font in a framed strip left of the bold button and
 * tells listeners with the command "font change". setCurrentFont brings the controls into line
 * with a font set from outside and notifies nobody.
 */
package mapper.gis2d;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

public class FontMenu extends Panel implements ActionListener {

  Font f;
  ActionListener al;
  IconButton bold;
  IconButton italic;
  UpDn updn;
  TextField tf; 
  Dimension d=new Dimension(190, 25);
  
  public Dimension getPreferredSize() {
    return d; 
  }

  public FontMenu(GNode gn)
    {
      f=new Font("Courier", Font.PLAIN, 15); 
      setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      URL u=gn.getApplet().getCodeBase();
      String prefix=gn.getCfg().getProperty("general", "icons_prefix");
      add(bold=new IconButton(this, u, 
			      prefix+"bold-plain.jpg", 
			      prefix+"bold-over.jpg", 
			      prefix+"bold-pressed.jpg", 
			      prefix+"bold-selected.jpg"));
      add(italic=new IconButton(this, u, 
				prefix+"italic-plain.jpg", 
				prefix+"italic-over.jpg", 
				prefix+"italic-pressed.jpg",
				prefix+"italic-selected.jpg"));  
      add(tf=new TextField("15", 2));
      tf.setEditable(false);
      updn=new UpDn(gn);
      add(updn);
      updn.addActionListener(this);
    }
  /**
   * Revalidates after each move or resize so the right-aligned flow layout repositions the
   * buttons; the sample strip takes whatever width is left of the bold button.
   */
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x,y,width,height);
    invalidate();
    validate();
  }
   
  public void setCurrentFont(Font font) {
    f=font;
    tf.setText(String.valueOf(font.getSize()));
    bold.isSelected=font.isBold();
    italic.isSelected=font.isItalic(); 
    bold.repaint();
    italic.repaint();
  }
  public Font getCurrentFont() {
    return f;
  }
   
  public void addActionListener(ActionListener l) {
    al = AWTEventMulticaster.add(al, l);  
  }  
  public void removeActionListener(ActionListener l) {
    al = AWTEventMulticaster.remove(al, l);  
  }

  public void paint(Graphics g) {
    FontMetrics fm=g.getFontMetrics(f); 
    Font ftmp=g.getFont();  
    g.setFont(f);
    // Baseline that centres the sample vertically: with a panel height of 25, a font height of 17
    // and a max ascent of 14, it is 14 + 4 = 18.
    int y=(fm.getMaxAscent()+(getSize().height-fm.getHeight())/2);
    int x=bold.getLocation().x;
    g.setColor(Color.lightGray);
    g.clipRect(0,0,x,getSize().height);
    g.draw3DRect(0,0,x-1,getSize().height-1, true);
    g.draw3DRect(1,1,x-3,getSize().height-3, false);
    // A second, inner clip keeps the sample text off the two bevels drawn just above.
    g.clipRect(2,2,x-4,getSize().height-4);
    g.setColor(Color.black);
     g.drawString("abcABC", 2,y);
    g.setFont(ftmp);
    super.paint(g);
  }
 
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==bold) {
      bold.isSelected=!bold.isSelected;
      bold.repaint();
      // The style is rebuilt from both flags, so toggling one keeps the other; with both set it is
      // ITALIC+BOLD, the same as their bitwise or.
      f=new Font(f.getFamily(), 
		 (italic.isSelected?Font.ITALIC:0)
		 +(bold.isSelected?Font.BOLD:0), 
		 f.getSize());     
    }
    if (e.getSource()==italic) {
      italic.isSelected=!italic.isSelected;
      italic.repaint();
      f=new Font(f.getFamily(), 
		 (italic.isSelected?Font.ITALIC:0)
		 +(bold.isSelected?Font.BOLD:0), 
		 f.getSize());
    }
    if (e.getSource()==updn) {  
      int s=f.getSize();
      if (e.getActionCommand().equals("up")) s++;
      // Commands other than up and down leave the size as it is, but the font is still rebuilt and
      // listeners are still notified.
      if (e.getActionCommand().equals("down")) s--;   
      //     New Size 
      tf.setText(String.valueOf(s)); 
      f=new Font(f.getFamily(), 
		 (italic.isSelected?Font.ITALIC:0)
		 +(bold.isSelected?Font.BOLD:0), 
		 s);
    }
    // Repaint and notification run for any event, even one from a source that none of the branches
    // matched.
    repaint();
    if (al!=null) {
      ActionEvent ev=new ActionEvent(this,
				     ActionEvent.ACTION_PERFORMED, 
				     "font change");
      al.actionPerformed(ev);
    }
  }
}
