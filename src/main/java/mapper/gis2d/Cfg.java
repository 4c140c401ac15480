/*
 * Reads a sectioned text configuration from a URL relative to a base and answers lookups by
 * section and name. A bracketed line switches the current section. A "$name = value" line stores
 * one value, and a "%name << value" line appends to a list. Both are keyed by ConfigurationKey, so
 * lookups ignore case. Any other line is reported and skipped.
 */
package mapper.gis2d;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class Cfg {
    private Hashtable parameters;
    private Hashtable tables;
    private String currentSection = "";
    private URL base;
    private boolean parsed = false;

    Cfg(URL b,String cfgURL) throws Exception {   
	try {
	    base=b;
	    parameters=new Hashtable();
	    tables=new Hashtable();
	    readFile(cfgURL);
	}catch (Exception e) {
	    System.out.println("CFG : Exception during reading configuration");
	    e.printStackTrace();
	    // Any read failure is printed and rethrown, so a Cfg only exists for a file that was read
	    // completely.
	    throw new Exception("Exception during reading configuration");
	}
    }
    
    private void addToParameters(String prop){
	int pos=prop.indexOf("=");
	// Index 1 drops the leading "$". The key is the text before the first "=" and the value is
	// everything after it, both trimmed, so "$map_prefix = maps/" stores "maps/".
	String key=prop.substring(1, pos).trim();
	String value=prop.substring(pos + 1).trim();
	ConfigurationKey conKey = new ConfigurationKey(currentSection, key);
	parameters.put(conKey, value);
    }
    
    private void addToTables(String prop){
	int pos=prop.indexOf("<<");
	String key=prop.substring(1, pos).trim();
	String value=prop.substring(pos + 2).trim();
	ConfigurationKey conKey = new ConfigurationKey(currentSection, key);
	// Repeated keys build up in file order, which is the order getPropertyTable returns.
	if(tables.containsKey(conKey))
	    ((Vector)tables.get(conKey)).addElement(value);
	else{
	    Vector propTable = new Vector();
	    propTable.addElement(value);
	    tables.put(conKey, propTable);
	}
    }
    
    private void readFile(String file) throws Exception {
      InputStreamReader reader = new InputStreamReader(new URL(base,file).openStream());
      LineReader readerLine = new LineReader(reader);
      String current = readerLine.readLine();
      
      while( current != null ){
	if( current.startsWith("[") && current.endsWith("]") )
	  currentSection = current.substring(1,current.length()-1);
	else if( current.startsWith("$") )
	  addToParameters(current);
	else if( current.startsWith("%") )
	  addToTables(current);
	else System.out.println("CFG : Wrong entry in the configuration file "+file+" at line "+readerLine.getLine());
	current = readerLine.readLine();
      }
      reader.close();
    }
    
    public String getProperty(String section,String name){
	ConfigurationKey conKey = new ConfigurationKey(section,name);
	// Returns null for a section and name that were never defined.
	return (String)parameters.get(conKey);
    }
    
    public String[] getPropertyTable(String section,String name){
	ConfigurationKey conKey = new ConfigurationKey(section,name);
	Vector table = (Vector)tables.get(conKey);
	String[] result = new String[table.size()];
	for(int i=0;i < table.size();i++)
	    result[i] = (String)table.elementAt(i);
	return result;
    }

    boolean disposed=false;
    void dispose() {
	// The flag is tested and set under the lock, so only the first call clears the tables.
	synchronized (this) {
	    if (disposed) return;
	    disposed=true;
	}
	try {
	    if (parameters!=null) parameters.clear();
	    parameters=null;
	    if (tables!=null) tables.clear();
	    tables=null;
	    base=null;
	}catch (Exception e) {System.out.println("CFG:Exception in dispose");e.printStackTrace();}
    }
    public double toDouble(String s) {return (new Double(s)).doubleValue();}
}
