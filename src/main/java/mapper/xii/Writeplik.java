/*
 * Command-line helper that writes two records in the layout Rdr reads to web/mapper/plik.db. The
 * first comes from the arguments, and the second has id+1, a label ending in + and y lowered by
 * 0.5.
 */
package mapper.xii;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

//test writer
public class Writeplik{
    private static final String CL="Writeplik";
    private DataOutputStream f;
    public Writeplik(String path){
	try{
	    FileOutputStream dos=new FileOutputStream(path);
	    f=new DataOutputStream(dos);
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    public void write(int id,int type,String label,double x,double y){
	System.out.println(new StringBuffer()
	.append(CL)
	.append("writ(")
	.append(id).append(",")
	.append(type).append(",")
	.append(label).append(",")
	.append(x).append(",")
	.append(y).append(")")
	.toString());
	try{
	    f.writeInt(id);
	    // Only the low 8 bits of type are kept, and the reader's signed byte turns 200 into -56.
	    f.writeByte(type);
	    f.writeUTF(label);
	    // y goes first, so a reader taking the first double as its x gets this y. The two trailing
	    // bytes are always zero.
	    f.writeDouble(y);
	    f.writeDouble(x);
	    f.writeByte(0);
	    f.writeByte(0);
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    public void close(){
	try{
	    f.close();
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    public void finalize()throws Throwable{
	close();	
    }
    
    public static void main(String[]args){
	int id=new Integer(args[0]).intValue();
	int type=new Integer(args[1]).intValue();
	String label=args[2];
	double x=new Double(args[3]).doubleValue();
	double y=new Double(args[4]).doubleValue();
	// the feed file under the web folder, as the map's settings name it
	Writeplik wp=new Writeplik("web/mapper/plik.db");
	wp.write(id,type,label,x,y);
	wp.write(id+1,type,label+"+",x,y-0.5);
	wp.close();

    }
}
