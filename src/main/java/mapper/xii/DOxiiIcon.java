/*
 * Draws one reported item as a 35-pixel icon with a centred label on the shared draw layer. Its
 * map position is projected through the node's current view at every paint and hit test. The
 * picture is loaded from the applet's code base by type number and reloaded when update brings a
 * different type. A double click opens a small browser window on the configured data URL, with the
 * item's id and label substituted in.
 */
package mapper.xii;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.net.URL;

import mapper.gis2d.DO;
import mapper.gis2d.DrawLayer;
import mapper.gis2d.GNode;

import netscape.javascript.JSObject;

public class DOxiiIcon extends DO{

/*
 * id - icon's unique id
 * type - icon's type (selects its graphic)
 * label - label displayed with icon
 * x - x position
 * y - y position
 */

    double x,y;
    String label="";
    int id;
    int lastx,lasty;

    int ICON_SIZE=35;
    GNode gn;
    DrawLayer dl;
    Color c;
    URL url;
    Image img;
	int casc;
	int damc;
    int type;
    String dataurl;

    public DOxiiIcon(GNode gn,int id,int type,String label,double x,double y,int casc,int damc){
	super();
	this.id=id;
	this.gn=gn;
	this.dl=gn.getDrawLayer();
	this.x=x;
	this.y=y;
	this.casc=casc;
	this.damc=damc;

	this.label=label;
	this.type=type;
	
	System.out.println(new StringBuffer()
	.append("Constructor of DOxiiIcon called with:")
	.append(type	).append(",")
	.append(label	).append(",")
	.append(x	).append(",")
	.append(y	).toString());
        
        dataurl=gn.getCfg().getProperty("xii","icon_data_url");
	try{
	    // The type number picks the picture, so type 3 loads mapper/icons/icon3.gif. Loading is
	    // asynchronous, and drawImage with this as observer repaints once the pixels arrive.
	    URL u=new URL(gn.getApplet().getCodeBase(),"mapper/icons/icon"+type+".gif");

	    System.out.println(new StringBuffer().append("Icon url:").append(u).toString());
	    img=Toolkit.getDefaultToolkit().getImage(u);
	
    	}catch(Exception e){e.printStackTrace();}
	setVisible(true);
	dl.add(this);
	dl.validate();
    }
    public boolean contains(int x2, int y2){
	int x3=gn.getView().lat2pt(x);
	int y3=gn.getView().lon2pt(y);
	// Bounds are exclusive and ICON_SIZE/2 is 17, so a point counts only up to 16 pixels either
	// side of the centre, a 33-pixel square.
	if(x2>x3-ICON_SIZE/2&&x2<x3+ICON_SIZE/2&&
	   y2>y3-ICON_SIZE/2&&y2<y3+ICON_SIZE/2)
	    return true;
	return false;
    }

    public void setEnabled(boolean e){
	super.setEnabled(e);
	if(e)enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	else disableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }


    /**
     * Every delivered mouse event is consumed, so none reaches the layer beneath. The window name
     * swaps spaces for underscores, so the label Pump A gives Data_on_Pump_A.
     */
    public void processMouseEvent(MouseEvent e){
	lastx=e.getX();
	lasty=e.getY();
	if(e.getID()==MouseEvent.MOUSE_PRESSED){
	    if(e.getClickCount()==2){
		System.out.println("Icon '"+label+"' double clicked");
	    	try{
		    JSObject win=JSObject.getWindow(gn.getApplet());
		    String wopt="toolbar=no,location=no,directories=no,status=no,menubar=no,scrollbars=yes,resizable=yes,width=200,height=200";
		    String wname="Data on "+label;
		    wname=wname.replace(' ','_');
		    String wsrc=replace(dataurl,"${id}",String.valueOf(id));
		    wsrc=replace(wsrc,"${lable}",label);
		    Object params[]={wsrc,wname,wopt};
		    System.out.println(new StringBuffer().append("Opening url:").append(wsrc).toString());
		    win.call("open",params);
    		}catch(Exception ex){ex.printStackTrace();}
	    }
	}
	e.consume();
    }	


    public void paint(Graphics g){
	int x2=gn.getView().lat2pt(x);
	int y2=gn.getView().lon2pt(y);
	System.out.println(new StringBuffer()
		.append("Painting:")
		.append(x2).append(",")
		.append(y2).toString());
	g.setColor(Color.black);
	if(img!=null)
	    g.drawImage(img,x2-ICON_SIZE/2,y2-ICON_SIZE/2,ICON_SIZE,ICON_SIZE,this);
	else
	    g.fillRect(x2-ICON_SIZE/2,y2-ICON_SIZE/2,ICON_SIZE,ICON_SIZE);
	g.setColor(Color.black);
	// The label is centred on the icon's x, and its baseline sits ICON_SIZE pixels below the
	// centre, half an icon under the picture's bottom edge.
	g.drawString(label,x2-g.getFontMetrics().stringWidth(label)/2,y2+ICON_SIZE);	
    }
    public void init(DrawLayer dl,Point p){

    }
    public void reset(){
    }
    public void paramsChanged(){
    }
    public Component getAddMenu(){
	return new Label("add menu");
    }
    public Component getEditMenu(){
	return new Label("edit menu");
    }
    public void dispose(){
	dl.remove(this);
    }    


    public void update(int type,double x,double y,int casc,int damc){
	System.out.println(new StringBuffer()
	.append("Update called with:")
	.append(type).append(",")
	.append(x).append(",")
	.append(y).toString());
	// a new type brings the graphic of that type
	if(this.type!=type)
	    try{
		img=Toolkit.getDefaultToolkit().getImage(new URL(gn.getApplet().getCodeBase(),"mapper/icons/icon"+type+".gif"));
	    }catch(Exception e){e.printStackTrace();}
	this.type=type;
	this.x=x;
	this.y=y;
	this.casc=casc;
	this.damc=damc;
	repaint();
    }
    /**
     * Replaces every occurrence of x from left to right without rescanning inserted text, so
     * replace("a${id}b${id}","${id}","7") gives a7b7.
     */
    public String replace(String orig,String x,String y)
    {
	String ret="";
	int first;
	while(true)
	{  
	    first=orig.indexOf(x);
	    if(first<0){
		ret+=orig;
		break;
	    }
	    ret+=orig.substring(0,first);
	    ret+=y;
	    orig=orig.substring(first+x.length());
	}
	return ret;
    }
}
