/*
 * Prints a console listing of every registered application, using the application, user and
 * session structures held by DbThread. For each row it looks up the user name and that session's
 * master, and marks the row " master" when the row's user id equals the master.
 */
package mellatix.tango.tests;

import mellatix.tango.structures.Applications;
import mellatix.tango.structures.DbSessions;
import mellatix.tango.structures.Users;
import mellatix.tango.threads.ComThread;
import mellatix.tango.threads.DbThread;

public class Info{

	ComThread comThread;
	DbThread dbThread;
	
	public Info(ComThread comThread, DbThread dbThread){
		this.comThread = comThread;
		this.dbThread = dbThread;
	}
	
	public void listApplications(){
		Applications apps=dbThread.getApplications();
		Users users=dbThread.getUsers();
		DbSessions sessions=dbThread.getSessions();
		
		int aid, sid, uid;
		boolean state;
		int master;
		String user;

		System.out.println("APPLICATIONS");

		// Only AIDVector bounds the loop, so SIDVector, UIDVector and Enabled are read at the same
		// index and must be at least as long.
		for(int i=0; i<apps.AIDVector.size(); i++){
			aid=((Integer)apps.AIDVector.elementAt(i)).intValue();
			sid=((Integer)apps.SIDVector.elementAt(i)).intValue();
			uid=((Integer)apps.UIDVector.elementAt(i)).intValue();
			state=((Boolean)apps.Enabled.elementAt(i)).booleanValue();
			
			user=users.getName(new Integer(uid));
			master=sessions.getMaster(new Integer(sid));
			sessions.getType(new Integer(sid));
						
			System.out.print("AID: "+aid+" SID: "+sid+" user: "+user+" enabled: "+state);
			if(uid==master)
				System.out.println(" master");
			else
				System.out.println("");
		}
	}
}
