/*
 * Stand-in for the browser's security interface (netscape.security.PrivilegeManager).
 * There is no sandbox here, so asking for a privilege does nothing.
 */
package netscape.security;

public class PrivilegeManager {

    public static void enablePrivilege(String privilege) {
    }
}
