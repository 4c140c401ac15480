package mellatix.tango.main;

import netscape.javascript.JSObject;
import netscape.plugin.Plugin;
import netscape.security.PrivilegeManager;

import mellatix.tango.structures.CentralServer;
import mellatix.tango.structures.ControlApplication;
import mellatix.tango.structures.LocalApplications;
import mellatix.tango.structures.Registrar;
import mellatix.tango.structures.ScriptHandle;

/**
 * TANGO: TANGOServbase
 */
public class LocalBase
    extends Plugin
{
    /**
     * Created in the constructor and handed to every collaborator in init; destroy sets it to
     * null.
     */
    private ControlApplication ca;
    public Registrar reg;
    /**
     *  Start application locally
     *
     * @param  host  hostname of Server
     * @param  sid   session ID
     * @param  aid   application ID
     * @param  at    application type
     * @param  uid   user ID
     */
    private native void runApplication(String host, int sid, int aid, int at, int uid);
    /**
     *  Get server's hostname
     *
     * @return     server's hostname
     */
    private native String getServerHost()
        ;
    /**
     *  Get server's port address
     *
     * @return     server's port
     */
    private native int getServerPort();
    /**
     *  Get local port address
     *
     * @return    local port
     */
    private native int getLocalPort();
    /**
     *  Creates the control application and the registrar on the local port
     */
    public LocalBase()
    {
        // Both collaborators exist once the plug-in object is built, before init runs. The
        // registrar is bound to whatever port the native getLocalPort reports.
        this.ca = new ControlApplication();
        this.reg = new Registrar(this.getLocalPort());
    }
    /**
     *  Initialization function
     */
	public void init()
	{
        // The capability is requested first, so everything built below runs with it enabled.
        PrivilegeManager.enablePrivilege( "30Capabilities" );
        // The host name returned by the native call is copied into a new String.
        CentralServer ch = new CentralServer((new String(this.getServerHost())),this.getServerPort());
        LocalApplications app=new LocalApplications();
        // The four objects are cross-wired here. ca also receives this plug-in, so it can call
        // back into LocalBase.
        ch.initAssociations(this.ca,app);
        this.ca.initAssociations(this, ch,app,this.reg);
        app.initAssociations(this.ca,ch);
        this.reg.initAssociations(this.ca,app);
    }
    /**
     *  Shutdown function
     */
    public void destroy()
    {
        System.out.println("LocalBase: Plug-in destroyed");
        // ca is told to terminate before the references are dropped. After destroy both fields are
        // null, so a later addScript throws NullPointerException.
        this.ca.terminated();
        this.ca = null;
        this.reg = null;
    }
    /**
     *  Starts a new application.
     *
     * @param  host hostname of Server.
     * @param  sid  session id.
     * @param  aid  application id.
     * @param  at   application type.
     * @param  uid  user id.
     */
	public synchronized void startApplication(String host, int sid, int aid, int at, int uid)
	{
        // synchronized, so only one native start runs at a time on this plug-in.
        this.runApplication(host,sid,aid,at,uid);
    }
    /**
     *  Add a new script
     *
     * @param  script    script object
     * @param  name      name of script function
     * @param  function  source of script function
     * @return        script handle
     */
    public ScriptHandle addScript(JSObject script, String name, String function,String intentions)
    {
        // Delegates to the registrar with every argument unchanged.
        return this.reg.registerScript(script,name,function,intentions);
    }

}
