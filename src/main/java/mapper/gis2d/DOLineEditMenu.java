/*
 * Style panel for editing a line: color and width selectors plus a delete button whose four images
 * are named from the icons_prefix configuration value. Pressing delete sets isdel before notifying
 * the registered object, which reads the flag in paramsChanged.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DOLineEditMenu extends Panel implements ActionListener{
    ColorMenu cm;
    WidthMenu wm;
    IconButton del;
    /**
     * Set only by the delete button and cleared by register, so a newly registered object never
     * sees an earlier delete request.
     */
    boolean isdel;
    DO dro;
    private static String spl, sov, spr, sse;
    
    public DOLineEditMenu(GNode gn){
        String pref=gn.getCfg().getProperty("general","icons_prefix");
        spl = pref + "delete-plain.jpg";
        sov = pref + "delete-over.jpg";
        spr = pref + "delete-pressed.jpg";
        sse = pref + "delete-selected.jpg";

        setLayout(new VFlowLayout(0,3,3));
        setBackground(Color.lightGray);
        removeAll();
        add(cm = new ColorMenu());
        add(wm = new WidthMenu());
        // The button gets this panel as its first argument, and actionPerformed tells it apart by
        // event source.
        add(del = new IconButton(this,gn.getApplet().getCodeBase(),
                                 spl, sov, spr, sse));
        cm.addActionListener(this);
        wm.addActionListener(this);
    }
    
    public void register(DO dro) {
        this.dro = dro;
        isdel = false;
    }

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
        if ( e.getSource() == del ) isdel = true;
        if ( dro != null ) dro.paramsChanged();
    }
}
