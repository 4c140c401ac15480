/*
 * Models a flat square of side 2.4, centred at the origin in the z = 0 plane. It is kept three
 * ways: as 3-D corners, as projected screen points, and as separate h and v integer arrays ready
 * for fillPolygon. setPlane and rotateP reproject after changing the corners, which keeps the
 * three in step. read and write stream all of them corner by corner.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Plane{
  Persp vanp;
  Color hue;
  Coords ccorners[] = new Coords[4];
  Disp dcorners[] = new Disp[4];
  int icornsh[] = new int[4];
  int icornsv[] = new int[4];
  /**
   * Relies on the constructor having created the ccorners objects, since setCoords is called on
   * the existing instances.
   */
  void setPlane(Persp vanp, Color hueframe)
    {
    this.vanp = vanp;
    this.hue = hueframe;
    this.ccorners[0].setCoords(-1.2,-1.2,0.0); 
    this.ccorners[1].setCoords(1.2,-1.2,0.0); 
    this.ccorners[2].setCoords(1.2,1.2,0.0); 
    this.ccorners[3].setCoords(-1.2,1.2,0.0);
    for (int i=0; i<4;i++)
      {
      this.dcorners[i] = this.ccorners[i].converttoDisp(vanp);
        }
    for (int i=0; i<4;i++) 
      {
      this.icornsh[i] = this.dcorners[i].h;
        }
    for (int i=0; i<4;i++)
      {
      this.icornsv[i] = this.dcorners[i].v;
        }
    }
  void rotateP(double x, double y)
    {
    // Rotation changes only the 3-D corners, so each one must be reprojected with the stored
    // perspective before it is drawn.
    for (int i=0; i<4;i++)
      {
      this.ccorners[i].rotateCoords(x,y);
        }
    for (int i=0; i<4;i++)
      {
      this.dcorners[i] = this.ccorners[i].converttoDisp(vanp);
        }
    for (int i=0; i<4;i++)
      {
      this.icornsh[i] = this.dcorners[i].h;
      this.icornsv[i] = this.dcorners[i].v;
        }
    };
  void drawP(Graphics g)
    {
    g.setColor(this.hue);
    g.fillPolygon(this.icornsh,this.icornsv,4);
    };
  Plane()
    {
    this.vanp = new Persp();
    this.hue = Color.black;
    for(int i=0;i<4;i++)
      {
      this.ccorners[i] = new Coords();
      this.dcorners[i] = new Disp();
      this.icornsh[i] = 0;
      this.icornsv[i] = 0;
        }
    };
  void read (DataInputStream strmin) throws IOException {
    vanp.read(strmin);
    // Reads in the same order that write uses: the perspective first, then for each corner its
    // coordinates, display point, h and v.
    for (int i= 0 ; i < 4; i++){
      ccorners[i].read(strmin);
      dcorners[i].read(strmin);
      icornsh[i]=strmin.readInt();
      icornsv[i]=strmin.readInt();
    }
  
  };
  void write (DataOutputStream strmout) throws IOException{
    vanp.write(strmout);
    for (int i= 0 ; i < 4; i++){
      ccorners[i].write(strmout);
      dcorners[i].write(strmout);
      strmout.writeInt(icornsh[i]);
      strmout.writeInt(icornsv[i]);
    }
  };
}
