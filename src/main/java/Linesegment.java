/*
 * Keeps a segment both as two 3D endpoints and as their projected screen points, and
 * drawLinesegment uses the screen points directly. Each setter stores the given Coords by
 * reference and projects them with vanp at that moment. If the endpoints move later, the screen
 * points follow only after another setCoords.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Linesegment {                             
    /**
     * read expects exactly this field order.
     */
    void write(DataOutputStream dos) throws IOException{
	cend1.write(dos);
	cend2.write(dos);
	dend1.write(dos);
	dend2.write(dos);
	vanp.write(dos);
    }
    
    void read(DataInputStream dis) throws IOException{
	cend1.read(dis);
	cend2.read(dis);
	dend1.read(dis);
	dend2.read(dis);
	vanp.read(dis);
    }
      
    public Coords cend1 = new Coords(), cend2 = new Coords();
    Disp dend1 =  new Disp(), dend2 =  new Disp();
    Color hue = Color.black;
	Persp vanp =  new Persp();

void setLinesegment(Coords cc1, Coords cc2,Color bcolor,Persp cpp) {
        cend1 = cc1; cend2 = cc2; 
	hue = bcolor;
	vanp = cpp;
	dend1 = cc1.converttoDisp(vanp);
	dend2 = cc2.converttoDisp(vanp);
	}
    
    /**
     * Starts the segment at the origin.
     */
    void setLinesegment(Coords cc2, Color bcolor,Persp cpp) {
	Coords cc1 = new Coords(0.0 , 0.0 , 0.0);
        cend1 = cc1; cend2 = cc2; 
	hue = bcolor;
	vanp = cpp;
	dend1 = cc1.converttoDisp(vanp);
	dend2 = cc2.converttoDisp(vanp);
    }
     /**
      * Projects with the Persp from the last setLinesegment call, or with the default one if none
      * was made.
      */
     void setCoords(Coords ca,Coords cb) { 
        cend1 = ca; cend2 = cb; 
	dend1 = ca.converttoDisp(vanp);
	dend2 = cb.converttoDisp(vanp);
    }
    
    void drawLinesegment(Graphics g){ 
	g.setColor(hue);
	g.drawLine(dend1.h, dend1.v, dend2.h, dend2.v);
    }

}
