/*
 * Draws a titled rectangular border around a BorderLayout container. The top edge is split into
 * two segments that leave a gap for the bold title, and insets() keeps child components inside the
 * frame and below the title.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class OutlinePanel extends Panel {
     CFD smain;
	 String title;
	 Font titleFont;
	 FontMetrics titleFontMetrics;
 	 int borderGap;
	 int titleGap;
	 int titleGapFront;
	 int title_font_size;
	 int title_size;
	
	 OutlinePanel(CFD parent,  String s, int f, int b, int t, int g) {
			smain = parent;
			borderGap = b;
			titleGap = t;
			titleGapFront = g;
			title = s;
  			setLayout(new BorderLayout());
			titleFont = new java.awt.Font("Dialog", java.awt.Font.BOLD, f);
			titleFontMetrics = getFontMetrics(titleFont);
			title_font_size = f;
	 }
	 
	 public void paint(Graphics g) { 
	   Dimension d = getSize();
	
	   title_font_size = titleFont.getSize();
	   title_size = titleFontMetrics.stringWidth(title);
	   g.setFont(titleFont);
	   g.drawString(title, titleGapFront + titleGap,  borderGap + title_font_size / 2);
	
	   // With borderGap 5, titleGapFront 10, titleGap 3 and a 40-pixel title, the top line runs
	   // from x=5 to 10, the text starts at x=13, and the line resumes at x=56, leaving titleGap
	   // on each side of the text.
	   g.drawLine(borderGap, borderGap,  titleGapFront, borderGap);
	   g.drawLine(titleGapFront + titleGap * 2 + title_size,
	               borderGap,
	               d.width - borderGap, borderGap);

	   g.drawLine(borderGap, borderGap,   borderGap, d.height - borderGap);
	   g.drawLine(borderGap, d.height - borderGap,   
	              d.width - borderGap,  d.height - borderGap);
	   g.drawLine(d.width - borderGap, borderGap,   d.width - borderGap, d.height - borderGap);
	 }

     /**
      * The top inset holds half the title, from the start, so a layout before the first paint
      * (a packed frame) gives the same room as after it.
      */
     public Insets insets() {
	     // Container.getInsets delegates to this older insets() method, so overriding it sets the
	     // room the layout leaves inside the border.
	     return new Insets(borderGap * 2 + title_font_size / 2, borderGap * 2, borderGap * 2, borderGap * 2);
	 }


}
