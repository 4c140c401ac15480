package c2;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a sectioned configuration resource relative to the applet code base. "[name]" opens a
 * section, "$name = value" sets a parameter, and "%name << value" appends to a table. Section and
 * name match case-insensitively.
 */
class Cfg
{
  /** Hash table holding parameters of single declaration */
  private Hashtable parameters;
  /** Hash table holding table parameters of single declaration */
  private Hashtable tables;
  /** Current section name */
  private String currentSection;
  /** reference to C2Node */
  private C2Node cn;
  private boolean parsed = false;
  /** Three-letter language dependent suffix */
  private String localeSuffix;

  /**
   * Constructs new CFG class.
   * @param cn reference to C2Node.
   * @param str configuration resource name.
   */
  Cfg(C2Node cn, String str)
    {
      // Any failure while reading is only logged, and whatever was parsed stays. If reading fails,
      // localeSuffix stays null, so getIProperty looks up "international_null" before the default.
      try
	{
	  currentSection = "";
	  this.cn = cn;
	  parameters = new Hashtable();
	  tables = new Hashtable();
	  readFile(str);
	  localeSuffix = cn.getApplet().getLocale().getISO3Language();
	}
      catch (Exception e)
	{
	  System.err.println("CFG : Exception during reading configuration");
	  e.printStackTrace();
	}
    }

  /**
   * Adds line with configuration parameter.
   */
  private void addToParameters(String str)
    {
      // substring(1, p) drops the leading '$'. A line without '=' makes p -1, so substring throws
      // and ends the whole read.
      int p = str.indexOf("=");
      String name = str.substring(1, p).trim();
      String value = str.substring(p+1).trim();
      // A repeated name in the same section overwrites the earlier value.
      parameters.put(new ConfigurationKey(currentSection, name), value);
    }
  
  /**
   * Adds line with table of configuration parameters.
   */
  private void addToTables(String str)
    {
      // Drops the leading '%'. Every line with the same section and name appends, so file order
      // becomes table order.
      int p = str.indexOf("<<");
      String name = str.substring(1, p).trim();
      String value = str.substring(p+2).trim();
      ConfigurationKey cfgKey = new ConfigurationKey(currentSection, name);
      if (tables.containsKey(cfgKey))
	{
	  ((Vector) tables.get(cfgKey)).addElement(value);
	} 
      else
	{
	  Vector v = new Vector();
	  v.addElement(value);
	  tables.put(cfgKey, v);
	}
    }

  /**
   * Reads configuration file.
   * @param str configuration resource name.
   */
  private void readFile(String str)
    throws Exception
    {
      LineReader r = new LineReader(new InputStreamReader(new URL(cn.getApplet().getCodeBase(), str).openStream()));
      String s = r.readLine();
      while(s != null)
	{
	  if(s.startsWith("[") && s.endsWith("]"))
	    {
	      // Following entries belong to this section until the next header. Entries before any
	      // header use the empty section.
	      currentSection = s.substring(1, s.length()-1);
	    }
	  else if(s.startsWith("$"))
	    {
	      addToParameters(s);
	    }
	  else if(s.startsWith("%"))
	    {
	      addToTables(s);
	    }
	  else
	    {
	      // Unrecognised lines are logged and skipped.
	      System.err.println("CFG : Wrong entry in the configuration file " + str +" at line " + r.getLine());
	    }
	  s = r.readLine();
	}
    }

  /**
   * Returns parameter according to section and parameter name.
   */
  String getProperty(String section, String name)
    {
      ConfigurationKey cfgKey = new ConfigurationKey(section, name);
      return (String) parameters.get(cfgKey);
    }

  /**
   * Returns parameter according to language and parameter name.
   */
  String getIProperty(String name)
    {
      // Looks in "international_" plus the ISO3 language first, e.g. "international_eng", then in
      // "international_default". Returns null if neither section has the name.
      ConfigurationKey cfgKey = new ConfigurationKey("international_"+localeSuffix, name);
      String ret = (String) parameters.get(cfgKey);
      if (ret!=null) return ret;
      cfgKey = new ConfigurationKey("international_default", name);
      return (String) parameters.get(cfgKey);
    }

  /**
   * Shared empty result, so getPropertyTable never returns null.
   */
  static String [] nullStringTable = new String[0];
  /**
   * Returns parameter-table according to section and parameter name.
   */
  String [] getPropertyTable(String section, String name)
    {
      String [] ret = nullStringTable;
      ConfigurationKey cfgKey = new ConfigurationKey(section, name);
      Vector v = (Vector) tables.get(cfgKey);
      if (v==null) return ret;
      ret = new String[v.size()];
      for (int i = 0; i < v.size(); i++)
	  ret[i] = (String) v.elementAt(i);
      return ret;
    }

  boolean disposed = false;
  /**
   * Frees resources.
   */
  void dispose()
    {
      // Only the flag test is locked, so a repeated call returns at once. After this, lookups fail
      // because the tables are null.
      synchronized(this)
	{
	  if (disposed) return;
	  disposed = true;
	}
      try {
	if (parameters!=null) parameters.clear();
	parameters = null;
	if (tables!=null) tables.clear();
	tables = null;
	cn = null;	
      } catch (Exception e)
	{
	  System.err.println("CFG : "+this.getClass().getName()+":");
	  e.printStackTrace();
	}
    }


  public double toDouble(String str)
    {
      // Throws NumberFormatException on non-numeric text and NullPointerException on null.
      return (new Double(str)).doubleValue();
    }

  static public String d2s(double d)
    {
      String str;
      // Pads with spaces and keeps four characters. For example, 3.14159 gives "3.14", 2.0 gives
      // "2.0 " and 12345.0 gives "1234".
      str = (""+d)+"             ";
      return str.substring(0, 4);
    }
}
