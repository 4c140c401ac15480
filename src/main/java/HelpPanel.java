/*
 * Wraps a HelpCanvas in a one-cell grid so it fills the panel, and paints a raised outer and a
 * sunken inner 3D frame around it within the 4,4,5,5 insets.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

class HelpPanel extends Panel{

     HelpCanvas canv;

     public HelpPanel(Image hI)
     {
      setLayout(new GridLayout(1,1));
      canv=new HelpCanvas(hI);
      add(canv);
      show();
     }

    public Insets insets(){return new Insets(4,4,5,5);}

    public void paint(Graphics g)
	{
	     Dimension D=size();
	     g.setColor(getBackground());
	     g.draw3DRect(0,0,D.width-1, D.height-1, true);
	     g.draw3DRect(3,3,D.width-7, D.height-7, false);
    }

 }
