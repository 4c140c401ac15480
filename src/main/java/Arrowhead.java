/*
 * Builds a filled triangle at the screen tip of a projected vector. setArrowhead computes and
 * caches the three corners, and drawArrowhead only fills them, so it must run after setArrowhead.
 */
import java.awt.Color;
import java.awt.Graphics;

class Arrowhead {     //a triangular arrowhead to be drawn after a Vector3D
    	int arrowh[], arrowv[];
        
    	Arrowhead(){
       		arrowh = new int[3];
       		arrowv = new int[3];
       		for(int ii=0; ii<3; ii++)arrowh[ii] = arrowv[ii] = 0;
    	}
        
	Persp vanp = new Persp();
    
  	void setArrowhead(Disp dend, Persp pers) {
        
        	double PI = 3.14159,angle;
        	angle=PI/3;
        	vanp=pers;

	        // The direction runs from the screen centre to the tip, with dvv flipped so up is
	        // positive; distance normalises it.
	        double dhh = dend.h - vanp.r.width/2;
        	double dvv = vanp.r.height/2 - dend.v;
        
       		double distance = Math.sqrt(dhh*dhh + dvv*dvv);
        	// Each back corner lies mag/20 pixels from the tip. For a tip straight right of centre
        	// with mag 100, mc is 2.5 and ms is about 4.33, so the corners land at (h-4, v-2) and
        	// (h-4, v+2) after truncation.
        	double mc = (vanp.mag/20)*Math.cos(angle);
		double ms = (vanp.mag/20)*Math.sin(angle);
		int arrowhtmp, arrowvtmp;
	
        	arrowh[0] = dend.h;
		arrowv[0] = dend.v;
		arrowhtmp = (int) ((ms*dhh)/distance + (mc*dvv)/distance);
		arrowvtmp = (int) ((mc*dhh)/distance - (ms*dvv)/distance);

		arrowh[1] = dend.h - arrowhtmp;
		arrowv[1] = dend.v - arrowvtmp;		
        
		arrowh[2] = dend.h - (int) (((ms*dhh)/distance - (mc*dvv)/distance));
		arrowv[2] = dend.v - (int) ((-1*mc*dhh)/distance - (ms*dvv)/distance);
	}
	
        
    	void drawArrowhead(Graphics g, Color bcolor){
		g.setColor(bcolor);
		g.fillPolygon(arrowh, arrowv, 3);
    	}
}
