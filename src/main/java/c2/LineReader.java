package c2;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Reads logical lines. It joins physical lines ending in a backslash, trims them, and skips blank
 * lines and lines starting with #.
 */
class LineReader
{
  BufferedReader br;
  int line;

  LineReader(Reader reader)
    {
      br = new BufferedReader(reader);
      line = 0;
    }

  int getLine()
    {
      return line;
    }

  String readLine()
    {
      String str;
      try {
	while (true)
	  {
	    str = "";
	    do {
	      /* remove trailing '\' which means next line will be appended */
	      if (str.endsWith("\\"))
		str = str.substring(0, str.length()-1);
	      /* read aditional line and append it */
	      String buf = br.readLine();
	      // End of input inside a continued line drops the partial text.
	      if (buf==null) return null;
	      str += buf;
	      // Counts physical lines, so after a joined entry it names the last one.
	      line++;
	      str = str.trim();
	    } while (str.endsWith("\\"));
	    /* comment starts with # */
	    if (str.length()==0) continue;
	    if (str.startsWith("#")) continue;
	    return str;
	  }
      } catch (Exception e)
	{
	  System.err.println("EXCEPTION AT LINE READER");
	  e.printStackTrace(System.out);
	}
      // A read error is logged and treated like end of input.
      return null;
    }
}
