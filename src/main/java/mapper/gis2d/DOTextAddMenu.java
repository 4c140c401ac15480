/*
 * Panel for typing a new label, with color, font and text controls. Each keystroke and each color
 * or font action calls paramsChanged on the registered label, so it redraws as the user types;
 * Enter in the text field calls newline on it instead.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class DOTextAddMenu extends Panel implements ActionListener,TextListener {
    DOText doic;
    ColorMenu cm;
    FontMenu fm;
    TextField text;
    
    DOTextAddMenu(GNode parent) {
        setLayout(new VFlowLayout(0));
	add(cm = new ColorMenu());
        add(fm = new FontMenu(parent));
        add(text = new TextField(18));
        cm.addActionListener(this);
        fm.addActionListener(this);
        text.addActionListener(this);
	text.addTextListener(this);
    }
    
    /**
     * Focus moves to the text field so typing goes straight into the label.
     */
    public void register(DOText doic) {
        this.doic = doic;
        text.requestFocus();
    }
    
    public void actionPerformed(ActionEvent e) {
        if ( doic != null ) {
            // Enter arrives as an action from the text field and is kept from reaching
            // paramsChanged.
            if ( e.getSource() == text ) {
                doic.newline();
                return;
            }
            doic.paramsChanged();
        }
    }

    public void textValueChanged(TextEvent e) {
        if ( doic != null ) doic.paramsChanged();
    }
    
    public String getText() {
        return text.getText();
    }

    public Color getColor(){
	return (cm.getColor());
    }

    public Font getCurrentFont(){
	return (fm.getCurrentFont());
    }

    public void setColor(Color c) {
	cm.setColor(c);
    }

    public void setCurrentFont(Font font) {
	fm.setCurrentFont(font);
    }

    public void setText(String t) {
	text.setText(t);
    }

    /**
     * Clears only the text; color and font carry over to the next label.
     */
    public void reset() {
	text.setText("");
    }
}
