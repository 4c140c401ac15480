/*
 * Holds a 3D point or direction and supports in-place arithmetic, rotation and projection to a
 * screen Disp. Its stream form is three doubles in x, y, z order, 24 bytes, which read expects
 * back in the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Coords {
    double x, y, z;
    
    void write(DataOutputStream dos) throws IOException{
	dos.writeDouble(x);
	dos.writeDouble(y);
	dos.writeDouble(z);
    }
    
    void read(DataInputStream dis) throws IOException{
	x=dis.readDouble();
	y=dis.readDouble();
	z=dis.readDouble();
    }
    
    Coords(){setCoords(0.0,0.0,0.0); }
    Coords(double xx, double yy, double zz){setCoords(xx,yy,zz);}
    Coords(Coords cc){x=cc.x;y=cc.y;z=cc.z;}
    
    void setCoords(double xx, double yy, double zz){x=xx;y=yy;z=zz;}
    
    double dot(Coords cc){return (x*cc.x + y*cc.y + z*cc.z );}
    
    void scalarmult(double s){x *= s; y *= s; z *= s;}
    
    void plus(Coords cc){x += cc.x; y += cc.y; z += cc.z;}
    
    /**
     * Rotates about the x axis by thetaC, then about the z axis by thetaS; the old values are
     * saved because each new coordinate needs all three.
     */
    void rotateCoords(double thetaC, double thetaS){
        double xx = x;
        double yy = y;
        double zz = z;
  		
        x =  xx*Math.cos(thetaS)-yy*Math.sin(thetaS)*Math.cos(thetaC)+zz*Math.sin(thetaS)*Math.sin(thetaC);
        y =  xx*Math.sin(thetaS)+yy*Math.cos(thetaS)*Math.cos(thetaC)-zz*Math.cos(thetaS)*Math.sin(thetaC);
        z =                                             zz*Math.cos(thetaC)+yy*Math.sin(thetaC);
    }
    
    Disp converttoDisp(Persp cpp){
        // As y grows, t falls, so the screen point slides from x, z toward pinfin's x and z scaled
        // by Qzero. v is subtracted so that larger z is drawn higher.
        double t = (cpp.pinfin.y - cpp.A)/(y + cpp.pinfin.y);
        int hh = cpp.r.width/2   + (int)(cpp.mag*(cpp.pinfin.x*(cpp.Qzero-t) + x*t));
        int vv = cpp.r.height/2 - (int)(cpp.mag*(cpp.pinfin.z*(cpp.Qzero-t) + z*t));
        Disp dd = new Disp(hh, vv);
        return dd;
    }
    
}
