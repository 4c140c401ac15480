/*
 * Asks the user to confirm removing the selected entry of c's linkList. warning sets the question
 * and shows the dialog. On OK, action removes the entry from linkHash and linkList, shows the
 * slide at the new currentIndex, reports status and sends a removal message; on Cancel it only
 * hides the dialog and reports.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class mydialog extends Dialog{
    public TourGuide c;
    Label url_label;
    Button OK,Cancel;
    
    public mydialog(TourGuide target, String title, boolean modal) {
        // getFrame is static because the owner Frame has to be found before super runs; it returns
        // target itself or its nearest Frame ancestor, or null if there is none.
        super(getFrame(target),title, modal);
        url_label = new Label("");
        OK = new Button("OK");
        Cancel = new Button("Cancel");
        setLayout(new BorderLayout());
        add("North",url_label);
        Container south = new Panel();
	south.setLayout(new FlowLayout());
        south.add(OK);
	south.add(Cancel);
        add("Center", south);
        resize(300,120);
        hide();
        this.c = target;
    }

    public boolean action(Event e, Object arg) {
        if (e.target == OK) {
	    int selected= c.linkList.getSelectedIndex();
	    String	gname=c.linkList.getItem(selected);
	    c.linkHash.remove(gname);
	    // The index is chosen before delItem, while the count still includes the removed item.
	    // With three items, removing index 2 goes back to 0; removing index 1 keeps 1, which after
	    // deletion is the item that followed.
	    if (selected==(c.linkList.countItems()-1))
		c.currentIndex = 0;
	    else
		c.currentIndex = selected;
	    c.linkList.delItem(selected);
	    
	    c.setSlide(c.currentIndex);
	    c.setStatusGui(new StringBuffer(gname).append(" removed.").toString());
            hide();
	    // The message is "1" followed by the removed index, so removing index 4 sends "14".
	    c.send(new StringBuffer("1").append(selected).toString());
            return true;
        }
	
	if (e.target == Cancel) {
            hide();
	    c.setStatusGui("Remove cancelled.");
            return true;
        }
        return super.action(e, arg);   
    }

    public void warning(String selected_item) { 
        url_label.setText(new StringBuffer("Sure to remove '").append(selected_item).append("' ?").toString());
        show();
    }

   private static Frame getFrame(Component target) {
        Component        obj;

        obj = target;
        if (obj instanceof Frame) {
            return (Frame) obj;
        }

        while((obj=obj.getParent()) != null) {
            if (obj instanceof Frame) {
                return (Frame) obj;
            }
        }

        return null;
    }
}
