/*
 * Panel for changing an existing label's color, font and text. Each keystroke and each action from
 * any control, Enter in the text field included, calls paramsChanged on the registered label;
 * unlike the add menu it has no newline handling.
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

class DOTextEditMenu extends Panel implements ActionListener,TextListener {
    DOText doic;
    ColorMenu cm;
    FontMenu fm;
    TextField text;
    
    DOTextEditMenu(GNode parent)
    {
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
     * Replaces the previous target and moves focus to the text field so editing can start there.
     */
    public void register(DOText doic)
    {
        this.doic = doic;
        text.requestFocus();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if ( doic != null ) doic.paramsChanged();
    }

    public void textValueChanged(TextEvent e) {
        if ( doic != null ) doic.paramsChanged();
    }

    public String getText(){
	return (text.getText());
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
}
