/*
 * Wraps a given panel in a top-level window with one "Frame" menu; choosing its "dismiss" item or
 * closing the window hides the frame, so it can be shown again later.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;

class  MyFrameBase extends Frame{ 
  MenuBar mb = new MenuBar();
  Menu frame = new Menu("Frame",true);
  MenuItem framedismiss;
  MyFrameBase(Panel interior)
    {
    mb.add(frame);
    framedismiss = new MenuItem("dismiss");
    frame.add(framedismiss);
    setMenuBar(mb);
    this.interior = interior;
    setLayout(new BorderLayout());
    this.interior.resize(size().height, size().width);
    add("Center",this.interior);
    this.interior.show();
    };
  Panel interior;
 public boolean handleEvent(Event evt)
    {
    // The event is still handed on to the superclass handler after hiding.
    if(evt.id == Event.WINDOW_DESTROY){
      hide();
    }
    return super.handleEvent(evt);
    }
  public boolean action(Event evt,Object what)
       {
       if((evt.target instanceof MenuItem)
	  &&(((MenuItem)evt.target).getLabel()=="dismiss")){
	 hide();
       }
       return false;
       }
  
};
