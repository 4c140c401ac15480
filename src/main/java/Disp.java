import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Disp {                             
   	int h, v;
        
 	/**
 	 * Writes 8 bytes: h, then v.
 	 */
 	void write(DataOutputStream dos) throws IOException{
	    dos.writeInt(h);
	    dos.writeInt(v);
    	}
   	void read(DataInputStream dis) throws IOException{
	    h=dis.readInt();
	    v=dis.readInt();
    	}      
      
	Disp (){setDisp(0,0); }
    	Disp (int hh,int vv){ setDisp(hh,vv); }

	void setDisp(int hh,int vv) { h = hh; v = vv; }
    
    	void setDisp(Disp dd) { h = dd.h; v = dd.v; }
    
    	// maps this screen point back onto the plane with normal n
    	Coords converttoCoords(Persp cpp,Coords n) {
         	Coords p1, q;
	  	p1 = new Coords((-1.0)*cpp.pinfin.x , cpp.pinfin.y , (-1.0)*cpp.pinfin.z);
         	
           	double qx, qy, qz;
         	// Undoes the screen mapping of converttoDisp. It recenters, divides by mag, and flips
         	// v so that z grows upward.
         	double x = (h-cpp.r.width/2)/cpp.mag,
        	z = (cpp.r.height/2- v)/cpp.mag,
         	y = cpp.pinfin.y - cpp.A;
         	
           	x -= cpp.pinfin.x*cpp.Qzero;
         	z -= cpp.pinfin.z*cpp.Qzero;
			
		// Chooses the plane equation by whether n.y, then n.x, is nonzero. When both are zero, the
		// z of p1 is taken directly.
		if (n.y != 0.0){	    
	    		qx = x*n.dot(p1)/(n.y*y + n.z*z + n.x*x);
	    		qy = y*n.dot(p1)/(n.y*y + n.z*z + n.x*x);
	    		qz = qy*z/y;
		}
	 	else if(n.x!=0){
	    		qz = z*n.dot(p1)/(n.x*x + n.z*z);
	    		qy = y*n.dot(p1)/(n.x*x + n.z*z);
	    		qx = qy*x/y;
	 	}
		else {
	    		qz = p1.z;
	    		qy = qz*y/z;
	    		qx = qy*x/y;
	 	}
		q = new Coords(qx,qy,qz);
	 	p1.scalarmult(-1);
	 	q.plus(p1);
	 	return(q);
	}
}
