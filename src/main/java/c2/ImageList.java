/*
 * Modal picker dialog that shows image buttons in one horizontally scrolling row. Callers add
 * images with commands, register one listener, then call start(). Clicking an image hides the
 * dialog and forwards the event, carrying that image's command, to the listener; Cancel only hides
 * it.
 */
package c2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ImageList extends JDialog implements Runnable, ActionListener
{
  JPanel p_images;
  JButton b_cancel;
  ActionListener al;

  public ImageList(Frame parent)
    {
      // Because the dialog is modal, setVisible(true) blocks until it is hidden, which is why run
      // shows it on its own thread.
      super(parent, true);
      getContentPane().setLayout(new BorderLayout());
      p_images = new JPanel();
      p_images.setLayout(new FlowLayout());
      b_cancel = new JButton("Cancel");
      b_cancel.setActionCommand("cancel");
      b_cancel.addActionListener(this);
      getContentPane().add("Center", new JScrollPane(p_images,
					     ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS));
      Container p = new JPanel();
      getContentPane().add("South", p);
      p.setLayout(new GridLayout(1, 3));
      p.add(new JLabel());
      p.add(b_cancel);
      p.add(new JLabel());
    }

  public void addImage(URL u, String command)
    {
      ImageIcon ic = new ImageIcon(u);
      ImageJButton im = new ImageJButton(ic);
      im.setActionCommand(command);
      im.addActionListener(this);
      p_images.add(im);
    }
  
  /**
   * Only one listener is kept; a later call replaces the earlier one.
   */
  public void addActionListener(ActionListener al)
    {
      this.al = al;
    }

  public void actionPerformed(ActionEvent e)
    {
      setVisible(false);
      // Any source whose command is "cancel" takes this exit, so it is never forwarded.
      if (e.getActionCommand().equals("cancel"))
	{
	  return;
	}
      if (al!=null)
	al.actionPerformed(e);
    }

  public void start()
    {
      new Thread(this).start();
    }

  public void run()
    {
      pack();
      Dimension d = getSize();
      // The width is capped at 350 pixels so a long row scrolls sideways; the packed height is
      // kept.
      setSize(Math.min(350, d.width), d.height);
      setVisible(true);
    }
}
