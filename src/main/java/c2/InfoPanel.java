/*
 * Two button cards share one slot under a wrapping text area: "1" holds OK and Cancel, "2" holds a
 * lone OK. setTxObject must run first, because actionPerformed and updateText both use the stored
 * object. Every button hides the frame, but only the first OK writes the text back.
 */
package c2;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Frame for viewing or editing the text of a TxInterface. Which button card shows depends on
 * whether editing is allowed.
 */
public class InfoPanel extends JFrame implements ActionListener
{
  JPanel jp = new JPanel();
  JPanel jp1;
  JPanel jp2;
  JTextArea jt;
  JPanel jp3;
  JButton jb_ok1;
  JButton jb_ok2;
  JButton jb_cancel;
  CardLayout cl;
  TxInterface tx;

  public InfoPanel(C2Node cn)
    {
      jp.setLayout(new BorderLayout());
      getContentPane().add(jp);
      jt = new JTextArea(10, 40);
      jt.setLineWrap(true);
      jp.add("Center", jt);
      jp2 = new JPanel();
      // Blank labels in the outer grid cells centre the buttons, since GridLayout makes all cells
      // the same width.
      jp2.setLayout(new GridLayout(1, 4));
      jb_ok1 = new JButton("OK");
      jb_cancel = new JButton("Cancel");
      
      jp2.add(new JLabel());
      jp2.add(jb_ok1);
      jp2.add(jb_cancel);
      jp2.add(new JLabel());
      jp3 = new JPanel();
      jp3.setLayout(new GridLayout(1, 3));
      jb_ok2 = new JButton("OK");
      jp3.add(new JLabel());
      jp3.add(jb_ok2);
      jp3.add(new JLabel());

      jb_ok1.addActionListener(this);
      jb_ok2.addActionListener(this);
      jb_cancel.addActionListener(this);
      jp1 = new JPanel();
      // The card names "1" and "2" must match the names setTxObject passes to show.
      jp1.setLayout(cl = new CardLayout());
      jp1.add("1", jp2);
      jp1.add("2", jp3);
      jp.add("South", jp1);
      pack();
    }

  public void setTxObject(TxInterface tx)
    {
      this.tx = tx;
      jt.setText(tx.getTxText());
      jt.setEditable(tx.editallowed());
      cl.show(jp1, tx.editallowed()?"1":"2");
      doLayout();
      show();
    }

  public void actionPerformed(ActionEvent e)
    {
      // Cancel and the read-only OK skip this, so any edits are dropped.
      if (e.getSource() == jb_ok1)
	tx.setTxText(jt.getText());
      setVisible(false);
    }

  public void updateText()
    {
      jt.setText(tx.getTxText());
    }
}
