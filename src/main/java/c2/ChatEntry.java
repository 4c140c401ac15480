package c2;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Chat Entry (name, text) 
 */
class ChatEntry
{
  private String name;
  private String text;
  /** Lines in balloon text */
  private Vector lines;
  /** Balloon's parameters */
  private ChatParams cp;

  /**
   * Constructs new ChatEntry.
   * @param name sender name.
   * @param text message text.
   * @param cp reference to balloon's parameters.
   */
  ChatEntry(String name, String text, ChatParams cp)
    {
      this.name = name;
      this.text = text;
      this.cp = cp;
      lines = new Vector();
      update();
    }

  /**
   * Updates ChatEntry.
   * <p>Puts text entered by user into some <code>Vector</code> and
   * corresponding name.</p>
   */
  public void update()
    {
      // Does nothing until the parameters are ready, so a new entry keeps no lines.
      if (!cp.ready()) return;
      lines.removeAllElements();
      // The first line starts after the "name : " prefix, so it gets only the leftover width,
      // raised to at least margin.
      int baseWidth = cp.getTextWidth() - cp.getNameFM().stringWidth(name + " : ");
      FontMetrics fm = cp.getTextFM();
      int margin = cp.getMargin();
      if (baseWidth < margin) baseWidth = margin;
      String str = text;
      int i = 1;
      while (i <= str.length())
	{
	  // The prefix grows one character at a time. When it overflows, the prefix minus its last
	  // character becomes a line, and later lines get the full width minus margin.
	  if (fm.stringWidth(str.substring(0, i)) > baseWidth)
	    {
	      // If one character alone does not fit, wrapping stops and keeps only the lines already
	      // added.
	      if(i < 2) 
		{ 
		  /* don't display lines if margin is too small */
		  return; 
		}
	      lines.addElement(str.substring(0, i - 1));
	      baseWidth = cp.getTextWidth() - margin;
	      str = str.substring(i - 1);
	      /* Restart measuring on the remaining text */
	      i = 1;
	    }
	  i++;
	}
      if(!str.equals(""))
	{
	  lines.addElement(str);
	}
    }

  /**
   * Returns balloon height.
   */
  public int getHeight()
    {
      return Math.max(lines.size() * cp.getTextFM().getHeight(),
		      cp.getNameFM().getHeight());
    }

  /**
   * Paints text balloon.
   * @param g graphics.
   * @param x x-coordinate.
   * @param y y-coordinate.
   */
  public void paint(Graphics g, int x, int y)
    {
      FontMetrics nameFM = cp.getNameFM();
      FontMetrics textFM = cp.getTextFM();
      int margin = cp.getMargin();
      int baseAscent = nameFM.getMaxAscent();
      
      g.setFont(nameFM.getFont());
      g.drawString(name + " : ", x, y + baseAscent);
      g.setFont(textFM.getFont());
      // Text starts after the name or at margin, whichever is further, matching the widths used in
      // update.
      int firstUi = 
	Math.max(nameFM.stringWidth(name + " : "), margin);
      
      // Requires at least one wrapped line in lines.
      g.drawString((String) lines.elementAt(0), x + firstUi, y + baseAscent);
      for (int i = 1; i < lines.size(); i++) 
	{
	  g.drawString((String) lines.elementAt(i), x + margin, 
		       y + baseAscent + i * textFM.getHeight());
	}
    }
}
