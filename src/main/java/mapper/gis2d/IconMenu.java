/*
 * Builds a flow of IButtons from the icons def table of the settings and keeps one of them
 * selected, starting with the first, telling listeners when the selection moves. It also holds the
 * colour the buttons use for their filtered icons, which is blue while none is set.
 */
package mapper.gis2d;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class IconMenu extends Panel {
  Color c;
  ActionListener al;
  IButton ib;

  public IconMenu(GNode gn, Color c) {
    this.c=c;
    Cfg cfg=gn.getCfg();
    String rez[]=cfg.getPropertyTable("icons", "def");
    String base=cfg.getProperty("general", "icons_prefix");
    setLayout(new FlowLayout());

    // each entry: id,icon file,description
    for (int i=0;i<rez.length;i++) {
      StringTokenizer st=new StringTokenizer(rez[i], ",");
      int id=((new Integer(st.nextToken())).intValue());
      String iname=base+st.nextToken();
      // Switching the delimiter to newline makes the rest of the entry, starting at the comma
      // after the file name, into the description, so the description may hold commas.
      String idescr=st.nextToken("\n");
      ib=new IButton(this, id, 
		     gn.getApplet().getCodeBase(),
		     iname, idescr);
      add(ib);
    }
    ib=(IButton)getComponent(0);
    ib.selected=true;        
  }

  public Dimension getPreferredSize(){
  return new Dimension(200,50); 
  }

  public void addActionListener(ActionListener l) {
    al = AWTEventMulticaster.add(al, l);   
  }  
  public void removeActionListener(ActionListener l) {
    al = AWTEventMulticaster.remove(al, l);   
  }

  public void actionPerformed(ActionEvent evt) {    
    // Pressing the button that is already selected changes nothing and sends no event.
    if (evt.getSource()!=ib) {
      if (ib!=null) {
	ib.selected=false;
	ib.repaint(); }
      ib=(IButton)evt.getSource();
      if (al!=null) {
	ActionEvent ev=new ActionEvent(this,
				       ActionEvent.ACTION_PERFORMED, 
				       "icon_changed");
	al.actionPerformed(ev); }
      ib.selected=true;       
      ib.repaint();      
    } 
  }
  
  public Color getColor() {
    if(c==null)
      return Color.blue;
    else return c;
  }

  public void setColor(Color col) {
    c=col;
    if (ib!=null) ib.repaint();   
  }
}
