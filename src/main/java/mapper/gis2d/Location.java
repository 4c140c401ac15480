/*
 * Point with x and y, parsed from text such as degrees, minutes and seconds followed by a
 * hemisphere letter, or built from numbers or another Location. The string constructor calls get
 * twice; each call reads numbers until e or w sets x, or n or s sets y, with w and s negative.
 */
package mapper.gis2d;

import java.io.Reader;
import java.io.StringReader;

public class Location
{
	public double x;
	public double y;

	public Location(String s) throws Exception
	{
		StringReader sr=new StringReader(s);
		try
		{
		get(sr);
		get(sr);
		} catch(Exception e) { throw new Exception("Wrong location syntax"); }
	}
	public void get(Reader r) throws Exception
	{
		double res=0.0;
		int st=0;
		double val=0.0;
		int c;
		if(!r.ready()) throw new Exception("Wrong location syntax");
		c=r.read();
		// Any text before the first digit is skipped.
		while((c<'0'||c>'9')&&c>=0) { c=r.read(); }
		while(true)
		{
			while(c>0&&Character.digit((char)c,10)<0)
			{
				{
					c=Character.toLowerCase((char)c);
					// Worked example "10 30 E": 10 adds 600, 30 adds 30, then 'e' sets x to 630.
					if(c=='e'||c=='w') { x=(c=='e')?res:-res; return; }
					if(c=='n'||c=='s') { y=(c=='n')?res:-res; return; }
				}
				if(!r.ready()) throw new Exception("Wrong location syntax");
				c=r.read();
				continue;
			}
			// Input that ends before a hemisphere letter throws.
			if(c<=0) throw new Exception("Wrong location syntax");
			while(c>0&&Character.digit((char)c,10)>=0)
			{
				val=val*10.0+(double)Character.digit((char)c,10);
				if(!r.ready()) throw new Exception("Wrong location syntax");
				c=r.read();
			}
			// degrees, minutes, seconds; the value is kept in minutes
			if(st==0) res+=60*val;
			if(st==1) res+=val;
			if(st==2) res+=val/60;
			st++;
			val=0.0;
		}
	}
	public Location(double _x,double _y) { x=_x; y=_y; }
	public Location(Location loc) { x=loc.x; y=loc.y; }
	public String toString()
	{ return "Location["+Utils.xy2geo(x,y)+"]"; }

	/**
	 * Straight-line distance in the same units as x and y.
	 */
	public double distance(Location l)
	{
		double dx=l.x-x;
		double dy=l.y-y;
		return Math.sqrt(dx*dx+dy*dy);
	}
}
