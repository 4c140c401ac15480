/*
 * Panel offering line-width buttons for 1, 2, 3, 5 and 8, with the selected one tracked in lb. A
 * pick through widthSelect notifies the action listeners, while setWidth only moves the selection
 * to the closest button and fires nothing.
 */
package mapper.gis2d;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WidthMenu extends Panel{
    LineButton lb;
    ActionListener al;
    public void addActionListener(ActionListener al){
	this.al=AWTEventMulticaster.add(this.al,al);
    }
    public void removeActionListener(ActionListener al){
	this.al=AWTEventMulticaster.remove(this.al,al);
    }
    public WidthMenu(){
	super();
	setLayout(new GridLayout(5,1));
	add(lb=new LineButton(1,this));
	add(new LineButton(2,this));
	add(new LineButton(3,this));
	add(new LineButton(5,this));
	add(new LineButton(8,this));
	lb.setSelected(true);
    }
    public void widthSelect(LineButton lb2){
	lb=lb2;
	for(int i=0;i<this.getComponentCount();i++){
	    LineButton lb1=(LineButton)this.getComponent(i);
	    lb1.setSelected(lb2==lb1);
	}
	if(al!=null){
	    ActionEvent ev=new ActionEvent(
		this,
		ActionEvent.ACTION_PERFORMED,
		"new width");
	    al.actionPerformed(ev);
	}
    }
    public void setWidth(int w){
	// Starts from the current button and switches only on a strictly smaller distance, so ties
	// keep the current choice, then the earlier button. Asking for 4 from width 1 picks 3, not 5.
	int min=Math.abs(lb.getWidth()-w);
	LineButton lmin=lb;
	for(int i=0;i<this.getComponentCount();i++){
	    LineButton lb1=(LineButton)this.getComponent(i);
	    int curr=Math.abs(lb1.getWidth()-w);
	    if(curr<min){
		min=curr;
		lmin=lb1;
	    }
	}
	if(lmin!=lb){
	    lb.setSelected(false);
	    lb=lmin;
	    lb.setSelected(true);
	}
    }
    public int getWidth(){return lb.getWidth();}
    public Dimension getPreferredSize(){
	return new Dimension(200,60);
    }
}
