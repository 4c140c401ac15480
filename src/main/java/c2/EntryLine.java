/*
 * Chat entry bar with a text field and send and whisper buttons, all placed by hand. Pressing
 * Enter in the field or clicking send hands the text to the local avatar's setText. The whisper
 * button hands it to setWhisperText, and the field is then cleared. Tooltips come from
 * language-dependent configuration through getIProperty, and button images load from the applet
 * code base.
 */
package c2;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * EntryLine is a pane that is used for chatting
 */
public class EntryLine extends JPanel implements ActionListener
{
  JTextField jtf;
  JButton jbt1, jbt2; 
  C2Node cn;

  /**
   * Constructs new EntryLine.
   * @param cn reference to C2Node
   */
  public EntryLine(C2Node cn)
    {
      this.cn = cn;
      // With a null layout, doLayout is the only thing that positions the children.
      setLayout(null);
      setBorder(new BevelBorder(0));
      add(jtf = new JTextField());
      add(jbt1 = new JButton());
      add(jbt2 = new JButton());
      jtf.setToolTipText(cn.getCfg().getIProperty("entryline.textarea.tip"));
      jtf.setText("");
      jbt1.setBorderPainted(false);
      jbt1.setFocusPainted(false);
      jbt1.setToolTipText(cn.getCfg().getIProperty("entryline.button1.tip"));
      jbt1.setOpaque(false);
      jbt2.setBorderPainted(false);
      jbt2.setFocusPainted(false);
      jbt2.setToolTipText(cn.getCfg().getIProperty("entryline.button2.tip"));
      jbt2.setOpaque(false);
      
      // If an image URL fails, the icons set before it stay and the later ones are skipped; the
      // trace is printed and construction still completes.
      try {
	jbt1.setIcon(new ImageIcon(new URL(cn.getApplet().getCodeBase(), "images/send-0.gif")));
	jbt1.setPressedIcon(new ImageIcon(new URL(cn.getApplet().getCodeBase(), "images/send-2.gif")));
	jbt1.setRolloverIcon(new ImageIcon(new URL(cn.getApplet().getCodeBase(), "images/send-1.gif")));
	jbt2.setIcon(new ImageIcon(new URL(cn.getApplet().getCodeBase(), "images/whisper-0.gif")));
	jbt2.setPressedIcon(new ImageIcon(new URL(cn.getApplet().getCodeBase(), "images/whisper-2.gif")));
	jbt2.setRolloverIcon(new ImageIcon(new URL(cn.getApplet().getCodeBase(), "images/whisper-1.gif")));
      } catch (Exception e)
	{
	  e.printStackTrace();
	}
      jbt1.addActionListener(this);
      jbt2.addActionListener(this);
      jtf.addActionListener(this);
    }

  /**
   * Lay out necessary gadgets (textfield, buttons).
   */
  public void doLayout()
    {
      Insets ins = getInsets();
      /* Text field is inset 5 pixels vertically */
      jtf.setBounds(ins.left, ins.top+5, getSize().width-ins.right-ins.left-100, getSize().height-ins.top-ins.bottom-10);
      jbt1.setBounds(getSize().width-50, ins.top, 50, getSize().height-ins.top-ins.bottom);
      jbt2.setBounds(getSize().width-100, ins.top, 50, getSize().height-ins.top-ins.bottom);
    }

  public Dimension getPreferredSize()
    {
      // The zero width does not matter in the South slot of a BorderLayout, which stretches the
      // bar; only the 50-pixel height counts.
      return new Dimension(0, 50);
    }

  /**
   * Performs some action.
   * @param e action event.
   */
  public void actionPerformed(ActionEvent e)
    {
      try
	{
	  if(jtf.getText().equals("")) 
	    {
	      /* Dont write string without letter */
	      return;
	    } 
	  // The field and the send button share this path, and the whisper button falls through to the
	  // next test.
	  if (e.getSource() == jtf || e.getSource() == jbt1)
	      cn.getMyAvatar().setText(jtf.getText());
	  if (e.getSource() == jbt2)
	      cn.getMyAvatar().setWhisperText(jtf.getText());
	  // If setText throws, the catch skips this line, so the text stays in the field.
	  jtf.setText("");
	}
      catch (Exception ex)
	{
	  ex.printStackTrace();
	}
    }

  public void toggleWhisper(UserAvatar ua) 
    {
      System.out.println("ToggleWhisper");
    }
}
