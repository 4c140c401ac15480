/*
 * Toolbar of four icon buttons that sets the draw layer's tool: select, line, icon and text. The
 * constructor loads each button's four images from the code base plus the icons_prefix setting and
 * starts with select chosen. actionPerformed keeps one button selected, clearing the old one and
 * passing the new one to iset, which maps it to a tool object, or to null for select.
 */
package mapper.gis2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

public class OperationMenu extends Panel implements ActionListener
{
    GNode gn;
    boolean draw_enabled=false;
    IconButton isel,idra,iico,itxt;
    DO dolinetool,doicontool,dotexttool;
    IconButton current;
    public Dimension getPreferredSize()
    {
	// Width is fixed at 200 pixels; height follows the flow layout.
	return new Dimension(200,super.getPreferredSize().height);
    }

    public void paint(Graphics g)
    {
        g.setColor(Color.lightGray);
        g.fillRect(0,0,getSize().width, getSize().height);
    }

    OperationMenu(GNode _gn)
    {
	gn=_gn;

	// Each tool object is made once and reused on every switch, so its state lasts across tool
	// changes.
	dolinetool=new DOLine(gn);
	doicontool=new DOIcon(gn);
	dotexttool=new DOText(gn);

	setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
	try
	{
		URL ucb=gn.getApplet().getCodeBase();
		String prefix=gn.getCfg().getProperty("general","icons_prefix");
		add(isel=new IconButton(this, ucb,
			prefix+"select-plain.jpg",
			prefix+"select-over.jpg",
			prefix+"select-pressed.jpg",
			prefix+"select-selected.jpg"));
		add(idra=new IconButton(this, ucb,
			prefix+"draw-plain.jpg",
			prefix+"draw-over.jpg",
			prefix+"draw-pressed.jpg",
			prefix+"draw-selected.jpg"));
		add(iico=new IconButton(this, ucb,
			prefix+"icon-plain.jpg",
			prefix+"icon-over.jpg",
			prefix+"icon-pressed.jpg",
			prefix+"icon-selected.jpg"));
		add(itxt=new IconButton(this, ucb,
			prefix+"text-plain.jpg",
			prefix+"text-over.jpg",
			prefix+"text-pressed.jpg",
			prefix+"text-selected.jpg"));
		// Select is marked directly without iset, so the draw layer's tool is not changed here.
		current=isel;
		current.isSelected=true;
	} catch(Exception e) { e.printStackTrace(); }
    }

    public void actionPerformed(ActionEvent e)
    {
	// Clicking the button already active does nothing.
	if(e.getSource()==current) return;
	current.setSelected(false);
	ireset(current);
	current=(IconButton)e.getSource();
	current.setSelected(true);
	iset(current);
    }
    
    void iset(IconButton ic)
    {
	if(ic==idra) gn.getDrawLayer().setToolMode(dolinetool);
	if(ic==iico) gn.getDrawLayer().setToolMode(doicontool);
	if(ic==itxt) gn.getDrawLayer().setToolMode(dotexttool);
	if(ic==isel) gn.getDrawLayer().setToolMode(null);
    }
    void ireset(IconButton ic)
    {
    }
}
