/*
 * Background poller that downloads the feed named by icons_info_url every ten seconds and keeps
 * one icon on the map per reported id. Known ids are updated, new ids get new icons, and ids
 * missing from a completed read are disposed. The table hs holds the icons of the last completed
 * pass.
 */
package mapper.xii;

import java.io.DataInputStream;
import java.io.EOFException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import mapper.gis2d.GNode;

public class Rdr extends Thread{
    private static final String CL="Rdr";

    Hashtable hs;
    GNode gn;

    public Rdr(GNode gn){
	this.gn=gn;
	hs=new Hashtable();
    }

    public void run(){
	while(true){
	    try{
		sleep(10000);
		System.out.println(CL+": reading");
		URL u=new URL(gn.getCfg().getProperty("xii","icons_info_url"));
		CommNets cn=new CommNets(u);
		DataInputStream dis=cn.getStream();
		Hashtable newhs=new Hashtable();
		try{
		    // Reads at most 100 records, and end of stream ends a pass early without error. Each
		    // record is an int id, a type byte, a UTF label, two doubles multiplied by 60 (so 0.5
		    // becomes 30), and two more bytes.
		    for(int j=0;j<100;j++){
			int id=dis.readInt();
			byte type=dis.readByte();
			String label=dis.readUTF();
			double x=dis.readDouble()*60.0;
			double y=dis.readDouble()*60.0;
			byte cascade_core=dis.readByte();
			byte damaged_core=dis.readByte();
			System.out.println(new StringBuffer()
			    .append(CL)
			    .append(":  ")
			    .append(id)
			    .append(",")
			    .append(type)
			    .append(",")
			    .append(label)
			    .append(",")
			    .append(y)
			    .append(",")
			    .append(x)
			    .toString());

			DOxiiIcon doi=(DOxiiIcon)hs.get(new Integer(id));
			if(doi==null)
			    doi=new DOxiiIcon(
				gn,
				id,
				(int)type,
				label,
				x,
				y,
				cascade_core,
				damaged_core);
			else
			    doi.update(type,x,y,cascade_core,damaged_core);
			newhs.put(new Integer(id),doi);
		    }
		}catch(EOFException eof){
		}finally{
		    dis.close();
		}
		// icons no longer reported are removed from the map
		Enumeration old=hs.keys();
		while(old.hasMoreElements()){
			Object o=old.nextElement();
			if(newhs.get(o)==null){
				DOxiiIcon doxii=(DOxiiIcon)hs.get(o);
				doxii.dispose();
			}
		}
		hs.clear();
		hs=newhs;
	    }catch(InterruptedException stop){
		// the map is gone
		return;
	    }catch(Exception fnf){
		fnf.printStackTrace();
	    }
	}
    }
}
