/*
 * Hashtable key that pairs a section with a parameter name and compares both case-insensitively,
 * so Cfg lookups ignore letter case.
 */
package c2;

class ConfigurationKey
{
  String section;
  String name;
  private int hc;

  ConfigurationKey(String section, String name)
    {
      this.section = section;
      this.name = name;
      // Hashing the lowercased concatenation puts keys that differ only in case in the same
      // bucket; "ab"+"c" and "a"+"bc" share a hash, but equals still tells them apart.
      hc = (section + name).toLowerCase().hashCode();
    }

  public boolean equals(Object obj)
    {
      if(obj instanceof ConfigurationKey)
	{
	  ConfigurationKey tmp = (ConfigurationKey)obj;
	  if ((tmp.section.equalsIgnoreCase(this.section)) &&
	      (tmp.name.equalsIgnoreCase(this.name))) return true;
	  else return false;
	}
      return false;
    }

  public int hashCode()
    {
      return hc;
    }

  public String toString()
    {
      return "[CK :"+section+":"+name+"]";
    }
}
