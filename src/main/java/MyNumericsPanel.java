/*
 * Shows numeric readouts for two vectors and their cross product: a framed box per vector with
 * name, magnitude and components, plus the angle between the first two. update swaps in new
 * vectors and requests a repaint; paint stacks the boxes by adding each returned box height to y.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

class MyNumericsPanel extends  Panel{
  Vector3D firstVector;
  Vector3D secondVector;
  Pseudovector crossVector;
  Font itsfont;
  MyNumericsPanel()
    {
    itsfont = new Font("Times",Font.PLAIN,14);
    firstVector = new Vector3D();
    secondVector = new Vector3D();
    crossVector = new Pseudovector();
    };
  public void paint(Graphics g)
    {
    int y = 0;
    g.setFont(itsfont);
    // The angle line's baseline sits one font height plus 10 below the first box.
    y+= subpaintvector(g,firstVector,0,y)
      +10+g.getFontMetrics().getHeight();

    g.setColor(Color.black);
    g.drawString("Angle: "+
		 String.valueOf(crossVector.getangle(firstVector,secondVector)),
		 5,y);
    y+=5;
    y+=subpaintvector(g,secondVector,0,y);
    y+=4;
    y+=subpaintvector(g,crossVector,0,y);
    };
  // Draws the vector's data in a framed box at (x, y); returns the box height.
  public int subpaintvector(Graphics g, Vector3D which, int x, int y)
    {
    int leftskip = 2;
    int topskip = 2;
    int linewidth = size().width -1;
    int top = y;
    
    y+=topskip;
    x+=leftskip;
    
    g.setColor(which.hue);
    int fontheight = g.getFontMetrics().getHeight();
    int indentskip = 5;
    int vertskip = 5;
    
    y+=fontheight+vertskip;
    x+=indentskip;
    
    g.drawString(which.name +" :", x, y);
    x+=indentskip;
    y+=fontheight+vertskip;
    // The magnitude is the square root of the tip's dot product with itself.
    g.drawString("magnitude: "
		 +String.valueOf(Math.sqrt(which.cend2.dot(which.cend2))),
		 x,y);
    y+=fontheight+vertskip;
    x+=indentskip;
    g.drawString("x-component: "+
		 String.valueOf(which.cend2.x), x, y);
    y+=fontheight+vertskip;
    g.drawString("y-component: "+
		 String.valueOf(which.cend2.y), x, y);
    y+=fontheight+vertskip;      
    g.drawString("z-component: "+
		 String.valueOf(which.cend2.z), x, y);
    // Subtracting the three indents brings x back to the box's left edge plus leftskip; the height
    // spans from just below top to the last baseline plus topskip.
    g.drawRect(x-indentskip-indentskip-indentskip,top+topskip,
	       linewidth, y+topskip-top);
    y+=topskip;
    return y-top;
    };
      
  public void update(Vector3D first, Vector3D second, Pseudovector cross)
    {
    this.firstVector = first;
    this.secondVector = second;
    this.crossVector = cross;
    repaint();
    }
  } ;
