/*
 * Frames the spring canvas: a one-cell GridLayout fills the panel with it, and the 4,4,5,5 insets
 * leave room for the raised outer and sunken inner 3D borders that paint draws.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;

class RFramedArea extends Panel
{
    public OscCanvas canv;

    public RFramedArea(Oscillator cntr)
    {
	setLayout(new GridLayout(1,1));
	canv = new OscCanvas(cntr);
	add(canv);
	validate();
    }
    
    
    
    public java.awt.Insets insets() {
	return new java.awt.Insets(4,4,5,5 );
    }
    
    public void paint(Graphics g) 
    {
	Dimension size = size();
	g.setColor(getBackground() );
	g.draw3DRect(0, 0, size.width-1, size.height-1, true);
	g.draw3DRect(3, 3, size.width-7, size.height-7, false);
    }
}
