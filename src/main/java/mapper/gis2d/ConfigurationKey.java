/*
 * Key for Cfg's tables that pairs a section with a name and compares both without regard to case.
 */
package mapper.gis2d;

class ConfigurationKey {
  
  String section;
  String name;
  private int hc;
  
  ConfigurationKey(String section,String name){
    this.section = section;
    this.name = name;
    // Hashing the lower-cased concatenation gives keys that differ only in case the same hash.
    this.hc=((section+name).toLowerCase()).hashCode();
  }
  
  public boolean equals(Object o) {
    if(o instanceof ConfigurationKey){
      ConfigurationKey additionalKey = (ConfigurationKey)o;
      return ((additionalKey.section.equalsIgnoreCase(section)) && (additionalKey.name.equalsIgnoreCase(name)));
    }
    else return false;
  }

  public int hashCode() {return hc;}
  
  public String toString() {
      return "[CK :"+section+":"+name+"]";
  }
}
