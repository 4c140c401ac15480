package c2;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.util.Vector;

public class TextPanel extends Panel implements ChatParams,
                                                AdjustmentListener
{
  Vector v;
  int maxlines=300;
  /**
   * Index of the bottom visible entry; -1 while the list is empty.
   */
  int point=-1;
  FontMetrics fmText,fmName;
  boolean isReady;
  Scrollbar sb;

  public TextPanel() {
    setLayout(null);
    v=new Vector();
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    add(sb=new Scrollbar(Scrollbar.VERTICAL));
    sb.addAdjustmentListener(this);
    updateScroller();
  }

  public void addLine(String speaker, String text) {
    v.addElement(new ChatEntry(speaker, text, this));
    // Scrolls along only when the newest entry was already at the bottom.
    if (point==v.size()-2) point++;
    if (v.size()>maxlines) { //drop oldest elements (it won't be that many..)
      v.removeElementAt(0);
      // After the oldest entry is dropped, point is pulled back only if it ran past the end; the
      // shown entries moved back with it, so the newest is still drawn.
      if (point==v.size()) { point--; lastpoint--; }
    }
    updateScreen();
    updateScroller();
  }


  /**
   * used by ChatEntry to see font metrics data that
   * it draws the text with
   */
  public FontMetrics getNameFM() { return fmName; }
  public FontMetrics getTextFM() { return fmText; }
  public int getMargin() { return 80; }
  /**
   * Leaves 40 pixels, of which the scrollbar takes 20 on the right.
   */
  public int getTextWidth() { return getSize().width-40; }

  public void paint(Graphics g) {
    //paint in reverse order - start from end each line
    int vpos=getSize().height;
    // Draws upward from the bottom until the top edge or the first entry is passed.
    int nl=point;
    if (nl < 0) return;
    do {
      ChatEntry c=(ChatEntry)(v.elementAt(nl--));
      vpos-=c.getHeight();
      c.paint(g, 0, vpos);
    } while (vpos>0 && nl>=0);

  }


  private void updateLines()
  {
    for (int i=0; i<v.size(); i++) {
      ChatEntry ce=(ChatEntry)v.elementAt(i);
      ce.update();
    }
  }


  public void processComponentEvent(ComponentEvent e)
  {
    if (e.getID()==ComponentEvent.COMPONENT_RESIZED)
    {
      // Entries reflow to the new width before the scrollbar range is recomputed.
      getInsets();

      updateLines();
      Dimension ds=getSize();
      sb.setBounds(ds.width-20, 0, 20, ds.height);
      updateScroller();
    }
    super.processComponentEvent(e);
  }

  public boolean ready() { return isReady; }

  // sets up the fonts the entries are drawn with
  public void addNotify()
  {
    super.addNotify();

    Font f1=new Font("TimesRoman", Font.BOLD, 14);
    Font f2=new Font("TimesRoman", Font.PLAIN, 12);

    fmName= Toolkit.getDefaultToolkit().getFontMetrics(f1);
    fmText= Toolkit.getDefaultToolkit().getFontMetrics(f2);
    // Direct drawing and entry layout wait until font metrics exist.
    isReady=true;
    updateLines();
    updateScroller();
  }

  public void removeNotify()
  {
    super.removeNotify();
    isReady=false;
  }

  /**
   * if this method is called with lastpoint=point-1
   * it just draws one last item.
   * if the point changes more than a single step, the
   * whole TextPanel has to be repainted, ie.
   * repaint() is called.
   */
  int lastpoint=-1;
  public void updateScreen() {
    // A one-step advance moves the old pixels up by the new entry's height and draws only that
    // entry.
    if (lastpoint == point-1 && isReady) {
      Graphics g=getGraphics();
      ChatEntry c=(ChatEntry)(v.elementAt(point));
      Dimension ds=getSize();
      int h=c.getHeight();
      // getGraphics can return null when the panel has no peer.
      if (g!=null) {
        g.copyArea(0, h, ds.width, ds.height-h, 0, -h);
        g.clearRect(0, ds.height-h, ds.width, h);
        c.paint(g, 0, ds.height-h);
      }
    } else if (lastpoint != point) repaint( );
    lastpoint=point;
  }

  public void updateScroller() {
    Dimension ds=getSize();
    int maxh=ds.height;
    int h0,pos,h1;

    pos=0; h0=0;
      for (;pos<=point && maxh>h0;pos++) {
        ChatEntry c=(ChatEntry)(v.elementAt(point-pos));
        h0+=c.getHeight();
      }
    int pos2=0; h1=0;
      while (pos2<v.size() && maxh>h1) {
        ChatEntry c=(ChatEntry)(v.elementAt(pos2++));
        h1+=c.getHeight();
      }
    if (pos2>pos) {
      pos=pos2;
      // the loop stopped past the last entry that fits, or on the newest when all fit
      point = h1>maxh ? pos2-2 : pos2-1;
      h0=h1;
    }
    int pp=pos-2;
    if (h0<=maxh && point==v.size()-1) {
      // All zeros hides the range while everything fits and the newest entry is shown.
      sb.setValues(0,0,0,0); //max=0, min=0, it won't flicker like that.
    }
    else sb.setValues(point-pp+1, pp, 1, v.size());
    validate();
  }

  //Adjustable interface
  public void adjustmentValueChanged(AdjustmentEvent e) {
    // The bottom entry is the last one in the visible range, clamped to the list.
    point=sb.getValue()+sb.getVisibleAmount()-1;
    if (point < sb.getVisibleAmount()) point=sb.getVisibleAmount();
    if (point >= v.size()-1) point=v.size()-1;
    repaint();
  }
}
