/*
 * Opens a fresh, uncached connection to one URL after enabling the UniversalConnect privilege, and
 * hands back the response body as a DataInputStream.
 */
package mapper.xii;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.PrivilegeManager;

class CommNets{
    URL u;
    
    public CommNets(URL u){
	this.u=u;
    }

    public DataInputStream getStream()throws Exception{
	PrivilegeManager.enablePrivilege("UniversalConnect");
	URLConnection c=u.openConnection();
	c.setUseCaches(false);
	c.connect();
	InputStream is=c.getInputStream();
	return new DataInputStream(is);
    }
}
