/*
 * Creates the shared application, participant, user and session structures once and hands them out
 * by reference through synchronized getters. run only prints a start message and returns. The lock
 * covers the getters, not what callers later do with the returned objects.
 */
package mellatix.tango.threads;

import mellatix.tango.structures.Applications;
import mellatix.tango.structures.DbSessions;
import mellatix.tango.structures.Participants;
import mellatix.tango.structures.Users;

public class DbThread extends Thread{
	//data structures
	Applications apps;
	Participants part;
	Users usr;
	DbSessions dbs;
	
	public DbThread(){
		apps = new Applications();
		part = new Participants();
		usr = new Users();
		dbs = new DbSessions();
	}
	
	public void run(){
		System.out.println("Database thread started");
	}

	public synchronized Applications getApplications(){
		return apps;
	}

	public synchronized Participants getParticipants(){
		return part;
	}

	public synchronized Users getUsers(){
		return usr;
	}

	public synchronized DbSessions getSessions(){
		return dbs;
	}

	public synchronized void wake(){
		this.notify();
	}
}
