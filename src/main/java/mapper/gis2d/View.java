/*
 * Keeps the visible window onto a 2-D map in map units and converts between map coordinates and
 * pixels of the drawing component, at 30/scale pixels per unit. Once a component is attached,
 * normalize sizes the window extent w,h from it and clamps the origin x,y inside the map bounds
 * read from the configuration. Moves, zooms and map changes recompute the window, tell every
 * ViewListener, then send the state through the owning node.
 */
package mapper.gis2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import mellatix.tango.object.MessageOutputStream;
import mellatix.tango.object.TNode;
import mellatix.tango.object.TObject;

public class View implements TObject, ComponentListener{
    double w,x,y,h;
    double xmin,xmax,ymin,ymax;
    double scale=8.0;
    String mapname;
    private Component varea;
    public GNode gn;

    public void send(boolean immediate){
	try{
	    MessageOutputStream mos=((TNode)gn).getMOS(this,immediate);
	    writeTo(mos);
	    mos.send();
	}catch(Exception e){e.printStackTrace();}
    }

    public void receive(DataInputStream dis)throws Exception{
	update(dis);
    }

    /**
     * Fields are read in the order writeTo emits them, y before x. The values w and h are not on
     * the wire, so normalize rebuilds them from this side's component. Nothing is sent back, so a
     * received view is not echoed.
     */
    public void update(DataInputStream dis)throws Exception{
	y=dis.readDouble();
	x=dis.readDouble();
	xmin=dis.readDouble();
	xmax=dis.readDouble();
	ymin=dis.readDouble();
	ymax=dis.readDouble();
	scale=dis.readDouble();
	mapname=dis.readUTF();
	normalize();
	viewChanged();
    }

    public void writeTo(DataOutputStream dos)throws Exception{
	dos.writeDouble(y);
	dos.writeDouble(x);
	dos.writeDouble(xmin);
	dos.writeDouble(xmax);
	dos.writeDouble(ymin);
	dos.writeDouble(ymax);
	dos.writeDouble(scale);
	dos.writeUTF(mapname);
    }

    public void dispose(){
    }

    public boolean intersects(Location location,Dimension size){
	double h2=pt2hei(size.height);
	double w2=pt2wid(size.width);
	double[]loc1={location.x-w2/2,location.y-h2/2};
	double[]loc2={location.x-w2/2,location.y+h2/2};
	double[]loc4={location.x+w2/2,location.y+h2/2};
	if(loc4[0]<x)return false;
	if(loc1[0]>x+w)return false;
	if(loc2[1]<y)return false;
	if(loc1[1]>y+h)return false;
	return true;
    }

    public boolean intersects(Rectangle r){
	double[]loc1={pt2lat(r.x),pt2lon(r.y)};
	double[]loc4={pt2lat(r.x+r.width),pt2lon(r.y+r.height)};
	if(loc4[0]<x)return false;
	if(loc1[0]>x+w)return false;
	if(loc1[1]<y)return false;
	if(loc4[1]>y+h)return false;
	return true;
    }

    public boolean inside(double lat,double lon){
	if(	x<=lat&&lat<=x+w&&
		y<=lon&&lon<=y+h)return true;
	return false;
    }

    /**
     * At the default scale of 8 this gives 3.75 pixels per map unit, and a scale of 4 gives 7.5.
     */
    double getPixPM(){
	return 30/scale;

    }

    public int lat2pt(double lat)
	{return wid2pt(lat-x);}
    /**
     * Screen y grows downward while lon grows upward, so the offset is taken from the top edge
     * y+h. With y=0, h=80 and 3.75 pixels per unit, lon 80 maps to pixel 0 and lon 0 maps to 300.
     */
    public int lon2pt(double lon)
	{return hei2pt(h-(lon-y));}
    public int wid2pt(double w2){return (int)(w2*getPixPM());}
    public int hei2pt(double h2){return (int)(h2*getPixPM());}
    public double pt2lat(int x2){return x+x2/getPixPM();}
    public double pt2lon(int y2){return y+h-y2/getPixPM();}
    public double pt2wid(int x2){return x2/getPixPM();}
    public double pt2hei(int y2){return y2/getPixPM();}

    public double height(){return ymax-ymin;}
    public double width(){return xmax-xmin;}
    public double aspect(){return height()/width();}

    public void setCenter(Location location,boolean immediate){
	x=location.x-w/2;
	y=location.y-h/2;
	normalize();
	viewChanged();
	send(immediate);
    }

    /**
     * Holds the window centre fixed while the extent grows in proportion to the new scale, then
     * normalize clamps it. At 300 pixels wide, scale 8 gives w=80 and scale 16 gives w=160, so a
     * centre at 50 puts x at -30 before it is clamped to xmin.
     */
    public void setScale(double scale2){
	double oldx=x+w/2;
	double oldy=y+h/2;
	w=w*scale2/scale;
	h=h*scale2/scale;
	x=oldx-w/2;
	y=oldy-h/2;
	this.scale=scale2;
	normalize();
	viewChanged();
	send(false);
    }

    public void setMap(String map2){
	mapname=map2;
	updateConfig();
	normalize();
	viewChanged();
	send(false);
    }

    public void setVArea(Component comp){
	varea=comp;
	varea.addComponentListener(this);
	normalize();
    }

    public void componentHidden(ComponentEvent ce){}
    public void componentMoved(ComponentEvent ce){}
    public void componentShown(ComponentEvent ce){}
    public void componentResized(ComponentEvent ce){
	normalize();
	viewChanged();
    }

// support for View Listeners

    Vector viewListeners = new Vector();

    public void addViewListener(ViewListener listener){
	viewListeners.addElement(listener);
    }

    public void removeViewListener(ViewListener listener){
	viewListeners.removeElement(listener);
    }

    public void viewChanged(){
	for(int i=0;i<viewListeners.size();i++){
	    ViewListener listener=(ViewListener)viewListeners.elementAt(i);
	    listener.viewChanged(this);
	}
    }

    public View(GNode gn){
	this.gn=gn;
	mapname=gn.getCfg().getProperty("general","init_map");
	updateConfig();
	((TNode)gn).add("view",this);
    }
    /**
     * The per-map entry must hold four comma-separated numbers in the order xmin,xmax,ymin,ymax,
     * e.g. 0,100,0,50. Fewer tokens or a non-number throws out of the constructor or setMap.
     */
    private void updateConfig(){
	StringTokenizer st=new StringTokenizer(gn.getCfg().getProperty("view",mapname),",");
	xmin=new Double(st.nextToken()).doubleValue();
	xmax=new Double(st.nextToken()).doubleValue();
	ymin=new Double(st.nextToken()).doubleValue();
	ymax=new Double(st.nextToken()).doubleValue();
    }
    /**
     * Does nothing until setVArea has attached a component. The extent is capped at the map size
     * before the origin is pushed inside, and the lower-bound checks run last, so they take
     * precedence.
     */
    public void normalize(){
	if(varea==null)return;
	w=pt2wid(varea.getSize().width);
	h=pt2hei(varea.getSize().height);
	if(w>xmax-xmin)w=xmax-xmin;
	if(h>ymax-ymin)h=ymax-ymin;
	if(x+w>xmax)x=xmax-w;
	if(x<xmin)x=xmin;
	if(y>ymax-h)y=ymax-h;
	if(y<ymin)y=ymin;
    }
    public String toString(){
	return new StringBuffer("View x:")
	    .append(x).append("y:")	.append(y)
	    .append("w:")		.append(w)
	    .append("h:")		.append(h)
	    .append(",xmin:")		.append(xmin)
	    .append(",xmax:")		.append(xmax)
	    .append(",ymin:")		.append(ymin)
	    .append(",ymax:")		.append(ymax)
	    .toString();
    }
}
