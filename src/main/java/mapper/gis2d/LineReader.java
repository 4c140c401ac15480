/*
 * Wraps a Reader to return logical lines: lines ending in a backslash are joined, and line counts
 * the physical lines read.
 */
package mapper.gis2d;

import java.io.BufferedReader;
import java.io.Reader;

class LineReader
{
	BufferedReader br;
	int line;
	LineReader(Reader r) { br=new BufferedReader(r); line=0; }
	int getLine() { return line; }
	String readLine()
	{
		try
		{
		String res;
		String sres;
		// Joins lines ending in a backslash; skips empty and '#' comment lines
		do
		{
			res="";
			do
			{
				if(res.endsWith("\\"))
					res=res.substring(0,res.length()-1);
				// End of input returns null, even if a continuation is still open.
				if((sres=br.readLine())==null) return null;
				res+=sres;
				line++;
				// Trimming happens before the check, so a backslash followed by spaces still
				// continues.
				res=res.trim();
			} while(res.endsWith("\\"));
		} while(res.length()==0||res.startsWith("#"));
		return res;
		} catch(Exception e)
		{
			// A read error also returns null, as at end of input.
			e.printStackTrace(System.out);
			System.out.println("EXCEPTION AT LINE READER");
			return null;
		}
	}
}
