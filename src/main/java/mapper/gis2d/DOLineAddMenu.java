/*
 * Style panel for drawing lines, with a color selector and a width selector. Any action from
 * either calls paramsChanged on the object last passed to register; with none registered, actions
 * are ignored.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DOLineAddMenu extends Panel implements ActionListener {
    ColorMenu cm;
    WidthMenu wm;
    DO dro;
    
    public DOLineAddMenu(){
        setLayout(new VFlowLayout(0,3,3));
        setBackground(Color.lightGray);
        removeAll();
        add(cm = new ColorMenu());
        add(wm = new WidthMenu());
        cm.addActionListener(this);
        wm.addActionListener(this);
    }
    
    public void register(DO dro) {
        this.dro = dro;
    }

    /**
     * Returns the selected line width, not the panel's pixel width that Component.getWidth would
     * give.
     */
    public int getWidth() {
        return wm.getWidth();
    }

    public Color getColor() {
        return cm.getColor();
    }
    
    public void setColor(Color c){
        cm.setColor(c);
    }
    
    public void setWidth(int w){
        wm.setWidth(w);
    }
    
    public void actionPerformed(ActionEvent e) {
        if ( dro != null ) dro.paramsChanged();
    }
}
