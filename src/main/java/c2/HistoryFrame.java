package c2;

import javax.swing.JFrame;

/**
 * The class fires up the frame window with (large) textpanels to save
 * chat dialogs
 */
public class HistoryFrame extends JFrame
{
  TextPanel tp;

  public HistoryFrame(C2Node cn)
    {
      // This is a fixed 400 by 400 frame, and lines go to its single TextPanel.
      setSize(400, 400);
      getContentPane().add(tp = new TextPanel());
    }

  public void addLine(String name, String text)
    {
      System.out.println("HistoryFrame add line called");
      tp.addLine(name, text);
    }
  
}
