/*
 * Paints a fixed block of instruction and credit text in black, one string per line, advancing a
 * running baseline y down the panel.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

class MyDescriptionPanel extends Panel{
  public void paint(Graphics g)
      {
      int y = 5;
      int fontheight = g.getFontMetrics().getHeight();
      int spacing = 3;

      // Each step adds a full font height, so y becomes the next baseline; the gap is spacing (3)
      // within a paragraph and 10 between paragraphs.
      y+=fontheight;
      g.setColor(Color.black);
      g.drawString("This applet can be used to demonstrate some of the",5, y);
      y+=spacing+fontheight;
      g.drawString(" properties of the vector cross product.",5,y);
      y+=10+fontheight;g.drawString("You can drag either vector around by its tip.",5,y);
      y+=spacing+fontheight;g.drawString("Dragging the pointer around anywhere "+
                                               "else will cause the",5,y);
      y+=spacing+fontheight;
      g.drawString("whole construction to rotate.",5,y);
      y+=10+fontheight;
      g.drawString("Copyright 1996 Jane Doe,John Roe,Alex Poe",5,y);
      y+=spacing+fontheight;
      g.drawString("Comments, questions to author@applet.example",5,y);
        };
}
