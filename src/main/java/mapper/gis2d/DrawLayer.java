package mapper.gis2d;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Container for the Drawing Objects (DO).
 * Creates new objects on mouse press with the current tool
 * and forwards mouse motion to the object being drawn.
 */


public class DrawLayer extends Container {

  GNode gn;
  DO dro;
  int mode;
  DO tool;
  DO lastedit;

  //Constructor 
  DrawLayer (GNode g) {
    gn=g; 
    setEnabled(false);
    // Mouse events are enabled directly, so processMouseEvent and processMouseMotionEvent run
    // without registered listeners.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK+AWTEvent.MOUSE_MOTION_EVENT_MASK);   
    dro=null;
  }
  //When tool is changed, any changes need to be finished
  public void setToolMode(DO tool) {   
    // Any object still being drawn or edited is reset before the tool changes. While a tool is
    // active, child objects are disabled; when the tool is null they are enabled again.
    if (dro!=null) dro.reset();
    if (lastedit!=null) lastedit.reset();
    this.tool=tool;
    dro=null;
    if (this.tool!=null) {
      gn.getUniversalPanel().show(this.tool.getAddMenu());
      for (int i=0;i<getComponentCount();i++) getComponent(i).setEnabled(false); }
    else {
      gn.getUniversalPanel().show(null);
      for (int i=0;i<getComponentCount();i++) getComponent(i).setEnabled(true); }
    repaint();
  }

  public void processMouseEvent(MouseEvent evt){ 
    super.processMouseEvent(evt);
    //mouse press other than right button only
    //on this event  a new DO object is added
    if (!evt.isConsumed()&&evt.getID()==MouseEvent.MOUSE_PRESSED
	&&tool!=null&&evt.getModifiers()!=InputEvent.BUTTON3_MASK){
      if (dro!=null) dro.reset();
      // The tool is only a template. Each press adds a fresh clone, and index 0 puts it in front.
      dro=(DO)tool.clone();
      dro.init(this, evt.getPoint());
      add(dro,0);
      validate();
    }       
    //right mouse button press
    //on this event editing and drawing are ended
    if (evt.getID()==MouseEvent.MOUSE_PRESSED
	&&evt.getModifiers()==InputEvent.BUTTON3_MASK) {
      edit(null);
      if (dro!=null) dro.reset();
      dro=null;
    }   
  }
  //Forwards mouse motion to the DO object being drawn
  public void processMouseMotionEvent(MouseEvent evt){ 
    super.processMouseMotionEvent(evt);    
    if (dro!=null) dro.dispatchEvent(evt);
  }

  public void doLayout() {
		
    int n=getComponentCount();
    Dimension d=getSize();
    for (int i=0;i<n;i++) {
      Component c=getComponent(i);      
      // Every drawing object covers the whole layer.
      c.setBounds(0,0,d.width,d.height);
      if (tool==null) c.setEnabled(true); 
    }   
  }

  /**
   * Passing null ends editing and clears the panel, but only if something was being edited.
   * Re-adding at index 0 moves the edited object to the front.
   */
  public void edit(DO dro) {   
    if (lastedit!=null) { 
      lastedit.reset(); 
      if (dro==null) gn.getUniversalPanel().show(null);
    } 
    lastedit=dro; 
    if (lastedit!=null) {
      add(lastedit,0); 
      gn.getUniversalPanel().show(lastedit.getEditMenu());}
  }   		
}
