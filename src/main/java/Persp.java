/*
 * Holds the perspective settings used to project 3-D coordinates to screen points, and saves or
 * loads them through data streams.
 */
import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Persp{
  
  Coords pinfin = new Coords();
  double A = 0.0;
  double mag = 0.0;
  Dimension r = new Dimension(); // height and width
  double Qzero = 0.0;
  void setPersp(Coords Cpinfin, double A, double mag, 
		Dimension r)
    {
    this.pinfin = Cpinfin;
    this.A = A;
    this.mag = mag;
    this.r = r;
    // Qzero is derived from pinfin.y and A; for example, pinfin.y = 10 and A = 2 give 0.8, and a
    // zero pinfin.y gives infinity or NaN.
    this.Qzero = (pinfin.y - A)/pinfin.y;
    };
  void write(DataOutputStream strmout) throws IOException {
    pinfin.write(strmout);
    strmout.writeDouble(A);
    strmout.writeDouble(mag);
    strmout.writeDouble(Qzero);
    };
  void read(DataInputStream strmin) throws IOException {
    pinfin.read(strmin);
    A = strmin.readDouble();
    mag = strmin.readDouble();
    Qzero = strmin.readDouble(); 
    };
}
