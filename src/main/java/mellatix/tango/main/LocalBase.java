package mellatix.tango.main;

import java.util.StringTokenizer;
import java.util.Vector;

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
     *  Start application locally: runs the command path followed by the four numbers
     *  sid, aid, at and port as a separate process, whose output goes to this one's.
     *
     * @param  path  command of the application
     * @param  sid   session ID
     * @param  aid   application ID
     * @param  at    application type
     * @param  port  local port of the registrar
     */
    private void runApplication(String path, int sid, int aid, int at, int port)
    {
        Vector command = new Vector();
        StringTokenizer st = new StringTokenizer(path);
        while (st.hasMoreTokens())
            command.addElement(st.nextToken());
        command.addElement(String.valueOf(sid));
        command.addElement(String.valueOf(aid));
        command.addElement(String.valueOf(at));
        command.addElement(String.valueOf(port));
        try {
            new ProcessBuilder(command).inheritIO().start();
        }
        catch (Exception e) {
            System.out.println("LocalBase: unable to start " + path + ": " + e);
        }
    }
    /**
     *  Get server's hostname (setting tango.server.host; * means no server)
     *
     * @return     server's hostname
     */
    private String getServerHost()
    {
        return System.getProperty("tango.server.host", "*");
    }
    /**
     *  Get server's port address (setting tango.server.port)
     *
     * @return     server's port
     */
    private int getServerPort()
    {
        return Integer.getInteger("tango.server.port", 0).intValue();
    }
    /**
     *  Get local port address (setting tango.local.port)
     *
     * @return    local port
     */
    private int getLocalPort()
    {
        return Integer.getInteger("tango.local.port", 0).intValue();
    }
    /**
     *  Creates the control application and the registrar on the local port
     */
    public LocalBase()
    {
        // Both collaborators exist once the plug-in object is built, before init runs. The
        // registrar is bound to the port getLocalPort reports.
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
        // The host name setting is copied into a new String.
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
     * @param  host command of the application (the control applet's application path).
     * @param  sid  session id.
     * @param  aid  application id.
     * @param  at   application type.
     * @param  uid  local port of the registrar.
     */
	public synchronized void startApplication(String host, int sid, int aid, int at, int uid)
	{
        // synchronized, so only one start runs at a time on this plug-in.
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
