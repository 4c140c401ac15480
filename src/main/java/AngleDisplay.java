/*
 * Shows the value from Pseudovector.getangle for two vectors as a whole number in a framed box,
 * painted into whatever Graphics AngleDisplayDraw is given. The constructor and AngleDisplayUpdate
 * only refresh the text. AngleDisplayDraw sizes the box on its first call and draws it with ul's
 * width and height as the x and y of its top-left corner.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class AngleDisplay extends Canvas{
  
  Dimension ul, si;
  Font anglefont;
  String label,variable;
  
  AngleDisplay(Dimension ullocation, int ptsize, Vector3D a, Vector3D b, Pseudovector c){
    anglefont = new Font("Symbol",Font.BOLD,ptsize);
    ul=ullocation;
    label = "Angle phi : "; 
    // The cast truncates, so 37.9 shows as "37".
    variable = String.valueOf((int) c.getangle(a,b));
  }
  

    void AngleDisplayUpdate(Vector3D a, Vector3D b, Pseudovector c){
                       
        variable = String.valueOf((int) c.getangle(a,b)); 
            
    }
   
    void AngleDisplayDraw(Graphics g){
                   //if the dimension is null then define it
        if(si == null){ 
                       
            // Sized once, from the text at first draw; later, longer values reuse this box.
            si = new Dimension();

            g.setFont(anglefont);
            FontMetrics fm = g.getFontMetrics(); 
                
            si.width = fm.stringWidth(label + variable + "\t");
            // 20 pixels of margin on each side; the text starts 20 in, with its baseline 10 above
            // the bottom edge.
            si.width += 40;
            si.height = fm.getHeight();
            si.height += 20;
                
        }  
            
        g.setColor(Color.white);  //a white rectangle for an outline
        g.fillRect(ul.width, ul.height, si.width, si.height);
        g.setColor(Color.black);   
        // Inset by 2 on every side, leaving a 2-pixel white frame.
        g.fillRect(ul.width+2,ul.height+2,si.width-4,si.height-4);   //a black rectangle with the title printed below
        g.setColor(Color.white);
        g.setFont(anglefont);
        g.drawString(label+variable, ul.width+20, ul.height+si.height-10);
            
    } 
}
