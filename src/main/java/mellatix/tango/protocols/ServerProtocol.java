/*
 * Server-side handler for one client connection: each handler takes a decoded message from that
 * client, checks that the client has logged in, and then, while holding the lock on the shared
 * dbThread, validates the request against the users, participants, sessions and applications
 * tables before updating them and replying. Replies go to the client's own ThreadOut, questions
 * for another user go to that user's ThreadOut looked up in comThread by UID, and state changes
 * are broadcast as SupdMessage updates to every thread comThread holds. Joining, remote inviting
 * and master changes are two-step exchanges: one handler forwards a question (JASK, RASK, MASK),
 * and the peer's protocol instance processes the answer (JANS, RANS, MANS). LOGIN must come first
 * because it sets UID and logged_in, while logout and finish tear sessions and applications down
 * and notify everyone. Application and session ids come from static counters shared by all
 * instances.
 */
package mellatix.tango.protocols;

import java.util.Date;
import java.util.Vector;

import mellatix.tango.messages.CommandMessage;
import mellatix.tango.messages.EventMessage;
import mellatix.tango.messages.FinishMessage;
import mellatix.tango.messages.GroupEventMessage;
import mellatix.tango.messages.JansMessage;
import mellatix.tango.messages.JaskMessage;
import mellatix.tango.messages.JoinMessage;
import mellatix.tango.messages.LogaccMessage;
import mellatix.tango.messages.LoginMessage;
import mellatix.tango.messages.LogoutMessage;
import mellatix.tango.messages.MansMessage;
import mellatix.tango.messages.MaskMessage;
import mellatix.tango.messages.MasterMessage;
import mellatix.tango.messages.Message;
import mellatix.tango.messages.RansMessage;
import mellatix.tango.messages.RaskMessage;
import mellatix.tango.messages.RjoinMessage;
import mellatix.tango.messages.StartedMessage;
import mellatix.tango.messages.SupdMessage;
import mellatix.tango.structures.Applications;
import mellatix.tango.structures.DbSessions;
import mellatix.tango.threads.ComThread;
import mellatix.tango.threads.DbThread;
import mellatix.tango.threads.ThreadOut;
import mellatix.tango.threads.Timeout;
import mellatix.tango.consts.Const;

/**
 * Keeps only per-connection login state (UID, logged_in); all shared data lives in the dbThread
 * and comThread objects passed in by the creator, and the dbThread object doubles as the lock for
 * every table update.
 */
public class ServerProtocol extends Protocol
{

    /**
     * Next application id to hand out, shared by every connection and advanced only through
     * assignAID, so ids start at 1 and 0 is never issued as an AID.
     */
    private static int appno = 1;
    /**
     * Next session id, advanced only through assignSID; because it starts at 1, an SID of 0 is
     * free to mean "create a new session" in a JOIN request.
     */
    private static int SIDno = 1;

    /**
     * Stays 0 until LOGIN succeeds and goes back to 0 at the end of logout, so 0 marks a
     * connection without a user.
     */
    protected int UID; // user identification UID is used for indexing threads

    /**
     * LOGIN requires it to be false; every other handler except PING requires it to be true.
     */
    private boolean logged_in; // user logged in

    /**
     * The same object is registered in comThread at login, is removed again in logout, and is
     * searched for in the thread table by sendControl.
     */
    protected ThreadOut out;        // thread for messages to user

    /**
     * Supplies other users' ThreadOut objects by UID, the list of all threads for broadcasts, the
     * session table, and a queue for events and removals.
     */
    protected ComThread comThread;  // central ComThread for controlling all socket threads

    /**
     * Every table access in this class happens inside synchronized (dbThread), either directly or
     * because finish and logout are only called from such blocks here.
     */
    protected DbThread dbThread;    // central database for all needed data
    // must be passed as param to protocol

    protected Timeout timeoutThread;

    /**
     * Only stores the collaborators; nothing is registered in comThread or the timeout thread
     * until LOGIN succeeds.
     */
    public ServerProtocol(ThreadOut o, ComThread t, DbThread d, Timeout time) {

        out = o;
        comThread = t;
        dbThread = d;
        timeoutThread = time;

        UID = 0;
        logged_in = false;
    }

    //--------------------------------------------------------------------
    // protocol functions with synchronized blocks
    // to protect shared resources in dbThread
    //--------------------------------------------------------------------

    public void handleJOIN(Message msg) {

        // Handles a request to join or create a session: an SID of 0 creates a new session
        // recorded with this user's UID, and any other SID is forwarded as a JASK to that
        // session's master, whose reply comes back as JANS. The reply stays null on the forwarding
        // path, since that path writes to the master rather than to this user.
        CommandMessage newmsg = null;

        JoinMessage join = (JoinMessage)msg;
        int SID = join.getSID();
        int AT = join.getAT();

        System.out.println("T "+UID+" ServerProtocol JOIN: JOIN message accepted");
        System.out.println("T "+UID+" ServerProtocol JOIN: Data AT "+AT+" SID "+SID);

        // Apart from the log line, the request is dropped; a client that has not logged in gets no
        // reply.
        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol JOIN: User not logged in, operation not permited");
            return;
        }

        // The membership check, the new entries and the master lookup happen under one lock, so no
        // other connection can change the session between a check and the update that depends on
        // it.
        synchronized (dbThread) {

            // Rejects a second join by a user who already has an application in this session.
            if (dbThread.getApplications().inSession(SID,UID)) {

                System.out.println("Server Protocol JOIN: user already in session");
                return;
            }

            if (SID == 0) {
                // new session will be created

                int session = assignSID();
                // The session goes both into the database and into comThread's session table;
                // applications are attached to the session table only later, in handleSTARTED.
                dbThread.getSessions().addSession(session,AT,UID);
                comThread.getSessionTable().addSession(session);

                System.out.println("T "+UID+" ServerProtocol JOIN: new session created, SID "+session);
                System.out.println("T "+UID+" ServerProtocol JOIN: type of new session "+dbThread.getSessions().getType(session));

                // The application is stored without being enabled; enableApp is called only in
                // handleSTARTED for this AID.
                int AID = assignAID();
                dbThread.getApplications().addApplication(AID,session,UID);
                System.out.println("T "+UID+" ServerProtocol JOIN: application "+AID+" added to session "+session+" and disabled");


                // The "EMPTY" command carries the assigned AID and SID back to this client;
                // handleSTARTED later expects that same AID from it.
                newmsg = new CommandMessage(AT,"EMPTY",AID,session);
                out.putMessage(newmsg);

            }

            else {

                // getMaster returns -1 for an unknown session, so this lookup also serves as the
                // existence check.
                int userUID = dbThread.getSessions().getMaster(SID);

                if (userUID == -1) {
                    System.out.println("Server Protocol JOIN: session "+SID+" does not exist, operation not permitted");
                    return;
                }

                // The JASK carries this user's UID so that the master's JANS can name who asked.
                JaskMessage jask = new JaskMessage(AT,SID,UID);

                // send to master's ThreadOut

                ThreadOut tu = comThread.getThread(userUID);

                tu.putMessage(jask);
            }
        }
    }

    public void handleJANS(Message msg) {

        // Processes the master's answer to a JASK. A refusal is handled right after the
        // requester's login check, ahead of the session, master, membership and type checks.
        JansMessage jans = (JansMessage)msg;

        int AT = jans.getAT();
        int SID = jans.getSID();
        // This local variable shadows the field: from here on, plain UID is the user who asked to
        // join, while this.UID is the master answering.
        int UID = jans.getUID();
        int ans = jans.getAnswer();

        System.out.println("T "+(this.UID)+" ServerProtocol JANS: JANS message accepted");
        System.out.println("T "+(this.UID)+" ServerProtocol JANS: Data AT "+AT+" SID "+SID+" UID "+UID+" answer "+ans);

        if (logged_in == false) {
            System.out.println("T "+(this.UID)+" ServerProtocol JANS: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            // The requester may have logged out while the question was pending.
            if (dbThread.getParticipants().isLoggedIn(UID) == false) {

                System.out.println("Server Protocol JANS: user "+UID+" not logged in");
                return;
            }

            // 29: the answer is a refusal
            if (ans == Const.NO) {

                // The original JANS message is passed on unchanged to the requester as the refusal
                // notice, and nothing is stored.
                System.out.println("T "+(this.UID)+" ServerProtocol JANS: Master does not agree for joining session");
                ThreadOut tu = comThread.getThread(UID);
                if (tu != null)
                    tu.putMessage(msg);
                else System.out.println("T "+(this.UID)+" ServerProtocol JANS: user "+UID+" not logged in");

                return;
            }

            int useruid = dbThread.getSessions().getMaster(SID);

            if (useruid == -1) {
                System.out.println("T "+(this.UID)+" ServerProtocol JANS: session "+SID+" does not exist");
                return;
            }

            // Only the session's current master may approve a join.
            if (useruid != this.UID) {
                System.out.println("T "+(this.UID)+" ServerProtocol JANS: user "+this.UID+" is not master of session "+SID+", operation not permited");
                return;
            }

            if (dbThread.getApplications().inSession(SID,UID)) {

                System.out.println("T "+(this.UID)+" ServerProtocol JANS: user "+UID+" already in session "+SID);
                return;
            }

            // The requested application type must equal the type the session was created with, so
            // applications added through this path match the session.
            int sessionAT = dbThread.getSessions().getType(SID);

            if (AT != sessionAT) {

                System.out.println("Server Protocol JANS: type of new application is not correct ");
                return;
            }

            // all is ok
            int application = assignAID();

            // The new application belongs to the requester, so both the database entry and the
            // CommandMessage use the requester's UID and ThreadOut rather than the master's.
            ThreadOut tu = comThread.getThread(UID);
            // add new application to session
            dbThread.getApplications().addApplication(application,SID,UID);
            System.out.println("Server Protocol JANS: application "+application+" added to session "+SID+" and disabled");

            CommandMessage command = new CommandMessage(AT,"EMPTY",application,SID);
            tu.putMessage(command);
        }


    }

    public void handleSTARTED(Message msg) {

        // Enables an application once its client reports it running: the AID must exist and belong
        // to this user, then the application, the session if needed, and the session table entry
        // are switched on, and all users are told about the new participant.
        StartedMessage started = (StartedMessage)msg;

        int AID = started.getAID();
        int SID = started.getSID();

        System.out.println("T "+UID+" ServerProtocol STARTED: STARTED message accepted");
        System.out.println("T "+UID+" ServerProtocol STARTED: Data AID: "+AID);

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol STARTED: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            int session = dbThread.getApplications().getSession(AID);

            // For an unknown AID the client gets a REMOVEUPDATE for the SID given in its own
            // message, with zeros for type and user.
            if (session == -1) {

                System.out.println("T "+UID+" ServerProtocol STARTED: Application "+AID+" does not exists, cannot enable");
                SupdMessage supd = new SupdMessage(Const.REMOVEUPDATE,SID,0,0,"");
                out.putMessage(supd);
                return;
            }

            if (dbThread.getApplications().getUser(AID) != UID) {
                System.out.println("T "+UID+" ServerProtocol STARTED: User "+UID+" trying to start application "+AID+" of another user, operation not permited");
                return;
            }

            // all is ok we can enable

            // update database, enable session
            dbThread.getApplications().enableApp(AID);
            // The first STARTED in a session also enables the session itself; later ones find it
            // already enabled.
            if (dbThread.getSessions().isEnabled(session) == false) {
                dbThread.getSessions().enableSession(session);
            }
            // Only from this point does comThread's session table hold this user's ThreadOut under
            // the AID; JOIN only added the empty session.
            comThread.getSessionTable().addApplication(session,out,AID);

            System.out.println("T "+UID+" ServerProtocol STARTED: Application "+AID+" enabled");

            String name = dbThread.getUsers().getName(UID);
            int type = dbThread.getSessions().getType(session);
            //send to all info about join
            if (dbThread.getSessions().getMaster(session) == UID) {

                // When the master's application starts, a MASTERUPDATE is broadcast after the
                // ADDUPDATE for the same user.
                System.out.println("T "+UID+" ServerProtocol STARTED: Application "+AID+" is master");

                SupdMessage joinSupd = new SupdMessage(Const.ADDUPDATE,session,type,UID,name);
                SupdMessage masterSupd = new SupdMessage(Const.MASTERUPDATE,session,type,UID,name);

                sendToAll(joinSupd);
                sendToAll(masterSupd);
            }
            else {
                System.out.println("T "+UID+" ServerProtocol STARTED: Application "+AID+" is not master");
                SupdMessage supd = new SupdMessage(Const.ADDUPDATE,session,type,UID,name);
                sendToAll(supd);
            }
        }

    }

    public void handleFINISH(Message msg) {

        // Ends one application at its owner's request; getUser returns -1 for an unknown AID,
        // which is reported separately from a foreign owner.
        FinishMessage finish = (FinishMessage)msg;
        int AID = finish.getAID();

        System.out.println("T "+UID+" ServerProtocol FINISH: FINISH message accepted");
        System.out.println("T "+UID+" ServerProtocol FINISH: Data AID: "+AID);

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol FINISH: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            int userUID = dbThread.getApplications().getUser(AID);

            // Only the owning user may finish, and finish() closes the whole session when that
            // owner is also its master.
            if (userUID == this.UID)
                finish(AID);
            else if (userUID == -1)
                System.out.println("T "+UID+" ServerProtocol FINISH: application "+AID+" does not exist, operation not permited");
            else System.out.println("T "+UID+" ServerProtocol FINISH: User "+this.UID+" trying to finish application of user "+userUID+", operation not permited");
        }
    }

    public void handleEVENT(Message msg) {

        // No dbThread lock is taken because no table is read or changed here; apart from the
        // control AID, the event is queued into comThread rather than sent directly.
        EventMessage event = (EventMessage)msg;

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol EVENT: User not logged in, operation not permited");
            return;
        }

        // message is not processed, but is sent to ComThread;
        // control events (AID -7) go directly to all other users

        if (event.getAID() == Const.CRLAID) {
            // Control events skip the comThread queue and go straight to every other thread, not
            // back to the sender.
            sendControl(msg);
            return;
        }

        comThread.putMessage(msg);
    }

    public void handleRJOIN(Message msg) {

        // Handles the master inviting another logged-in user. After session, master, membership
        // and type checks, a RASK carrying the master's UID goes to the invited user, whose answer
        // arrives as RANS on that user's own connection.
        RjoinMessage join = (RjoinMessage)msg;
        int AT = join.getAT();
        int SID = join.getSID();
        int remoteUID = join.getRemoteUID();

        System.out.println("T "+UID+" ServerProtocol RJOIN: RJOIN message accepted");
        System.out.println("T "+UID+" ServerProtocol RJOIN: Data AT: "+AT+" SID: "+SID+" remoteUID: "+remoteUID);

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol RJOIN: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            int masterUID = dbThread.getSessions().getMaster(SID);
            if (masterUID == -1) {
                System.out.println("T "+UID+" ServerProtocol RJOIN: session "+SID+" does not exist");
                return;
            }

            // Only the session master may invite.
            if (masterUID != UID) {
                System.out.println("T "+UID+" ServerProtocol RJOIN: RJOIN message send by non-master user");
                return;
            }

            if (dbThread.getParticipants().isLoggedIn(remoteUID) == false) {
                System.out.println("T "+UID+" ServerProtocol RJOIN: remote user "+remoteUID+" not logged in");
                return;
            }

            if (dbThread.getApplications().inSession(SID,remoteUID)) {
                System.out.println("T "+UID+" ServerProtocol RJOIN: user "+remoteUID+" already in session "+SID);
                return;
            }

            int sessionAT = dbThread.getSessions().getType(SID);
            if (AT != sessionAT) {
                System.out.println("Server Protocol RJOIN: type of new application is not correct ");
                return;
            }

            // all is ok, send RASK message to remote user
            RaskMessage rask = new RaskMessage(AT,SID,UID);

            // send to users ThreadOut
            ThreadOut tu = comThread.getThread(remoteUID);
            tu.putMessage(rask);
        }
    }

    public void handleRANS(Message msg) {

        // Runs on the invited user's connection: localUID is the inviting master, and remoteUID
        // must equal this user, so one client cannot answer an invitation addressed to another.
        RansMessage rans = (RansMessage)msg;

        int AT = rans.getAT();
        int SID = rans.getSID();
        int answer = rans.getAnswer();
        int remoteUID = rans.getRemoteUID();
        int localUID = rans.getLocalUID();

        System.out.println("T "+UID+" ServerProtocol RANS: RANS message accepted");
        System.out.println("T "+UID+" ServerProtocol RANS: Data AT "+AT+" SID "+SID+" local UID "+localUID+" remote UID "+remoteUID+" answer "+answer);

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol RANS: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            if (dbThread.getSessions().getMaster(SID) == -1) {
                System.out.println("T "+UID+" ServerProtocol RANS: session "+SID+" does not exist");
                return;
            }
            if (dbThread.getParticipants().isLoggedIn(localUID) == false) {

                System.out.println("Server Protocol RANS: user "+localUID+" not logged in");
                return;
            }

            // The inviter must still be master when the answer arrives, since MANS can change the
            // master in the meantime.
            if (dbThread.getSessions().getMaster(SID) != localUID) {
                System.out.println("T "+UID+" ServerProtocol RANS: RANS message send by non-master user");
                return;
            }

            if (remoteUID != UID) {
                System.out.println("T "+UID+" ServerProtocol RANS: invalid format of RANS message, remoteUID != UID");
                return;
            }

            // A refusal is forwarded unchanged to the inviting master, and nothing is stored.
            if (answer == Const.NO) {
                System.out.println("T "+UID+" ServerProtocol RANS: user does not agree for joining session");
                ThreadOut tu = comThread.getThread(localUID);
                if (tu != null)
                    tu.putMessage(msg);
                else System.out.println("T "+UID+" ServerProtocol RANS: user "+localUID+" not logged in");
                return;
            }

            if (dbThread.getApplications().inSession(SID,UID)) {
                System.out.println("T "+UID+" ServerProtocol RANS: user "+UID+" already in session "+SID);
                return;
            }

            int sessionAT = dbThread.getSessions().getType(SID);
            if (AT != sessionAT) {
                System.out.println("T "+UID+" ServerProtocol RANS: type of new application is not correct ");
                return;
            }

            // all is ok, add application to session
            int AID = assignAID();
            // Unlike JANS, the new application belongs to this connection's user, and the
            // CommandMessage goes to this connection's own ThreadOut.
            dbThread.getApplications().addApplication(AID,SID,UID);
            System.out.println("T "+UID+" ServerProtocol RANS: application "+AID+" added to session "+SID);

            CommandMessage newJoin = new CommandMessage(AT,"EMPTY",AID,SID);
            out.putMessage(newJoin);
        }
    }

    public void handleMASTER(Message msg) {

        // Handles a session member asking to take over as master; the request is only forwarded as
        // a MASK to the current master, and the change itself happens when that master answers
        // with MANS.
        MasterMessage master = (MasterMessage)msg;

        int SID = master.getSID();

        System.out.println("T "+UID+" ServerProtocol MASTER: MASTER message accepted");
        System.out.println("T "+UID+" ServerProtocol MASTER: Data SID "+SID);

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol MASTER: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            if (dbThread.getSessions().getMaster(SID) == -1) {

                System.out.println("T "+UID+" ServerProtocol MASTER: session "+SID+" does not exist");
                return;
            }

            // The value is the same as in the existence check above, and both lookups happen under
            // the same lock.
            int userUID = dbThread.getSessions().getMaster(SID);

            // A master asking for its own session gets only a log line and no reply.
            if (userUID == UID) {
                System.out.println("T "+UID+" ServerProtocol MASTER: user "+UID+" is already master of session "+SID);
                return;
            }
            else if (dbThread.getApplications().inSession(SID,UID) == false) {

                System.out.println("T "+UID+" ServerProtocol MASTER: user "+UID+" not in session "+SID);
                return;
            }

            // all is ok, send to current master MASK message
            MaskMessage mask = new MaskMessage(SID,UID);

            // send to master thread
            ThreadOut tu = comThread.getThread(userUID);

            tu.putMessage(mask);
        }
    }

    public void handleMANS(Message msg) {

        // Processes the current master's answer to a MASK; the local UID is the user who asked and
        // shadows the field, while this.UID must be the master.
        MansMessage mans = (MansMessage)msg;

        int answer = mans.getAnswer();
        int SID = mans.getSID();
        int UID = mans.getUID();

        System.out.println("T "+(this.UID)+" ServerProtocol MANS: MANS message accepted");
        System.out.println("T "+(this.UID)+" ServerProtocol MANS: Data SID "+SID+" UID "+UID+" answer "+answer);

        if (logged_in == false) {
            System.out.println("T "+(this.UID)+" ServerProtocol MANS: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            if (dbThread.getSessions().getMaster(SID) == -1) {
                System.out.println("T "+(this.UID)+" ServerProtocol MANS: session "+SID+" does not exist");
                return;
            }
            if (dbThread.getParticipants().isLoggedIn(UID) == false) {

                System.out.println("Server Protocol MANS: user "+UID+" not logged in");
                return;
            }
            if (dbThread.getApplications().inSession(SID,UID) == false) {
                System.out.println("T "+(this.UID)+" ServerProtocol MANS: user "+UID+" not in session "+SID);
                return;
            }

            int userUID = dbThread.getSessions().getMaster(SID);

            if (userUID != this.UID) {
                System.out.println("T "+(this.UID)+" ServerProtocol MANS: MANS message send by non-master user");
                return;
            }

            // Stops mastership from being handed to the master itself.
            if (userUID == UID) {
                System.out.println("T "+(this.UID)+" ServerProtocol MANS: user "+UID+" is already master of session "+SID);
                return;
            }

            // check for item in database
            if (dbThread.getParticipants().isLoggedIn(UID) == false) {

                System.out.println("Server Protocol MANS: user "+UID+" not logged in, cannot change master");
                return;
            }

            // On refusal the MANS goes unchanged to the requester, and the master stays as it is.
            if (answer == Const.NO) {
                System.out.println("T "+(this.UID)+" ServerProtocol MANS: master user does not agree for change of master");
                ThreadOut tu = comThread.getThread(UID);
                if (tu != null)
                    tu.putMessage(msg);
                else System.out.println("T "+(this.UID)+" ServerProtocol MANS: user "+UID+" not logged in");
                return;
            }

            // finally all is ok
            dbThread.getSessions().changeMaster(SID, UID);

            // Name and type are read after changeMaster, so the broadcast MASTERUPDATE describes
            // the new master to every connected thread, including both parties.
            String name = dbThread.getUsers().getName(UID);
            int type = dbThread.getSessions().getType(SID);

            SupdMessage supd = new SupdMessage(Const.MASTERUPDATE,SID,type,UID,name);
            sendToAll(supd);
        }
    }

    public void handleLOGIN(Message msg) {

        // Logs in by username: a name that is not yet in the users table gets a new user entry,
        // while a name already present is refused with a LogaccMessage carrying UID 0 and
        // "DENIED".
        LoginMessage login = (LoginMessage)msg;

        long curTimestamp = System.currentTimeMillis();

        String username = login.getUsername();
        // The stored host text is the host name, a space, then the login time in Date.toString()
        // form; it later appears in the middle of LOGINUPDATE strings.
        String host = n.getHost()+" "+(new Date(curTimestamp)).toString();
        String ip = n.getIP();

        System.out.println("T "+(this.UID)+" ServerProtocol LOGIN: LOGIN message accepted");
        System.out.println("T "+(this.UID)+" ServerProtocol LOGIN: Data username: "+username+" passwd: ****");

        if (logged_in) {
            System.out.println("T "+(this.UID)+" ServerProtocol LOGIN: User already logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            // is user already logged in
            if (dbThread.getUsers().getUID(username) == -1) {

                // add new user in User table
                dbThread.getUsers().addUser(username, " ", " ");
                // The UID is assigned by the users table, not by this class, and is read back
                // right after addUser.
                this.UID = dbThread.getUsers().getUID(username);
                logged_in = true;
                // add thread to list of user threads in ComThread
                comThread.addThread(out,UID);

                // The accept message carrying the UID and privileges is queued before any of the
                // SUPD updates below.
                LogaccMessage accept = new LogaccMessage(username,UID,dbThread.getUsers().getPriv(UID));
                out.putMessage(accept);

                System.out.println("Server Protocol LOGIN: User logged in with UID "+UID);

                // add new user in Participants table
                dbThread.getParticipants().addParticipant(UID,host,ip);

                Applications applications = dbThread.getApplications();
                DbSessions sessions = dbThread.getSessions();

                // send already logged in users to new logged user
                Vector users = dbThread.getParticipants().getUsers();

                // From here the timeout thread tracks this user; handlePING reports replies, and
                // logout removes the entry.
                timeoutThread.newUser(UID,this);

                int nUsers = users.size();

                // Each other participant is sent to the new user as name#host#ip, for example
                // "u5#<host> <time>#<ip>" for user 5 named u5; the new user is skipped because the
                // broadcast below already reaches it.
                for (int i=0;i<nUsers;i++) {

                    int user = ((Integer)users.elementAt(i)).intValue();
                    String temp = dbThread.getUsers().getName(user)+"#"+dbThread.getParticipants().getHost(user)+"#"+dbThread.getParticipants().getIP(user);
                    if (user != UID) {
                        SupdMessage supd = new SupdMessage(Const.LOGINUPDATE,0,0,user,temp);
                        out.putMessage(supd);
                    }
                }

                String temp = dbThread.getUsers().getName(UID)+"#"+dbThread.getParticipants().getHost(UID)+"#"+dbThread.getParticipants().getIP(UID);
                SupdMessage supdMsg = new SupdMessage(Const.LOGINUPDATE,0,0,UID,temp);
                sendToAll(supdMsg); // send to all (including new user) info about logged in

                // send to new user the applications and sessions running in system now

                //send to new user information about already started applications
                int nApps = applications.getSize();
                // Only enabled applications are reported, so ones created by JOIN but never
                // STARTED stay invisible to the new user.
                for (int i=0;i<nApps;i++) {

                    if (applications.isEnabledIndex(i)) {

                        int SID = applications.getSID(i);
                        int user = applications.getUID(i);
                        int AT = sessions.getType(SID);
                        String name = dbThread.getUsers().getName(user);
                        // send supd message to user
                        SupdMessage supd = new SupdMessage(Const.ADDUPDATE,SID,AT,user,name);
                        out.putMessage(supd);
                    }
                }

                // send to new user info about masters
                int N = sessions.getSize();

                for (int i=0;i<N;i++) {

                    // This local UID shadows the field and holds the master of slot i, so the
                    // connection's own UID is not used inside this loop.
                    int UID = sessions.getMasterUID(i);

                    if (UID != 0 && sessions.isEnabledIndex(i)) { // session is not in empty position

                        int SID = sessions.getSID(i);
                        int AT = sessions.getAT(i);
                        // compose master message and send it
                        String name = dbThread.getUsers().getName(UID);
                        SupdMessage supd = new SupdMessage(Const.MASTERUPDATE,SID,AT,UID,name);
                        out.putMessage(supd);
                    }
                }

            }
            else{
                System.out.println("T "+(this.UID)+" ServerProtocol LOGIN: User already logged in, operation not permited");

                // On refusal, UID is reset to 0, logged_in stays false, and nothing is registered
                // in comThread or the timeout thread.
                LogaccMessage accept = new LogaccMessage(username, 0, "DENIED");

                UID = 0;
                out.putMessage(accept);
            }
        }
    }

    protected void handleLOGOUT(Message msg) {

        // The UID carried by the message is only compared and logged; logout always acts on this
        // connection's own UID, even when they differ.
        LogoutMessage logout = (LogoutMessage)msg;

        int uid = logout.getUID();

        System.out.println("Server Protocol LOGOUT: LOGOUT message accepted");
        System.out.println("Server Protocol LOGOUT: Data UID: "+uid);

        if (logged_in == false) {
            System.out.println("Server Protocol LOGOUT: User not logged in, operation not permited");
            return;
        }

        if (uid != UID)
            System.out.println("Server Protocol LOGOUT: Wrong uid in logout message");

        synchronized (dbThread) {

            // logout() takes no lock of its own, so it is run inside this block.
            logout();
        }
    }

    /**
     * Works without the login check; before login it reports UID 0 to the timeout thread.
     */
    public void handlePING(Message msg) {

        // make note in Timeout thread that user responded
        timeoutThread.userResponded(UID);
    }

    public void handleGROUP_EVENT(Message msg) {

        // Sends one event straight to chosen users. The sender must own the AID, and for each
        // listed UID that has an application in the same session, the data is rewrapped for that
        // recipient. Listed users outside the session and recipients without a ThreadOut are
        // skipped without stopping the loop; for example, users {3, 9} where only 3 is in the
        // session produce one message.
        GroupEventMessage event = (GroupEventMessage)msg;

        byte[] data = event.getData(); // get the event data
        int aid = event.getAID(); // get the local application id
        int[] users = event.getUserList(); // get all the users that will receive the event

        if (logged_in == false) {
            System.out.println("T "+UID+" ServerProtocol GROUP_EVENT: User not logged in, operation not permited");
            return;
        }

        synchronized (dbThread) {

            int owner = dbThread.getApplications().getUser(aid);

            if (owner != this.UID) {
                System.out.println("T "+UID+" ServerProtocol GROUP_EVENT: application "+aid+" does not belong to user "+UID+", operation not permited");
                return;
            }

            int sid = dbThread.getApplications().getSession(aid); // get the session the application is running in.

            if (sid == -1) {
                System.out.println("T "+UID+" ServerProtocol GROUP_EVENT: application "+aid+" does not exist, operation not permited");
                return;
            }

            for (int i=0;i<users.length;i++) {

                int recipient = users[i];
                if (dbThread.getApplications().inSession(sid, recipient) == false) {
                    System.out.println("T "+UID+" ServerProtocol GROUP_EVENT: user "+recipient+" not in session "+sid);
                    continue;
                }
                int recipient_aid = dbThread.getApplications().getAID(sid, recipient); // get the aid of the application at the recipient.
                ThreadOut tu = comThread.getThread(recipient); // send the event to the recipient.
                // A fresh EventMessage is built per recipient because each one carries that
                // recipient's own AID, not the sender's.
                EventMessage event_msg = new EventMessage(recipient_aid, data);
                if (tu!=null)
                    tu.putMessage(event_msg);

            }
        }

    }

    //--------------------------------------------------------------------
    // utility functions
    //--------------------------------------------------------------------

    public void finish(int AID) {

        // Removes one application and notifies everyone; if the owner is the session master, or
        // removeApplication returns true, the whole session with all its applications is closed
        // instead. Both callers in this class run it while holding the dbThread lock.
        int newmaster;

        // SID and owner are read before removeApplication so they still describe the application
        // being removed.
        int SID = dbThread.getApplications().getSession(AID);
        int user = dbThread.getApplications().getUser(AID);

        // remove application (with that AID) from session
        boolean deleted = dbThread.getApplications().removeApplication(AID);

        newmaster = dbThread.getSessions().getMaster(SID);

        int AT = dbThread.getSessions().getType(SID);

        SupdMessage finish;

        // For example, if user 4 masters session 2 and finishes its AID there, newmaster equals
        // user and session 2 is closed for every member, whereas a non-master's finish removes
        // only its own application.
        if (deleted || newmaster == user) {
            // the whole session is closed

            System.out.println("Server Protocol finish: Session "+SID+" closed");

            // remove all applications belonging to session
            dbThread.getApplications().removeFromSession(SID);

            // remove session from database
            dbThread.getSessions().removeSession(SID);

            // A REMOVEUPDATE with UID 0 stands for the whole session, while the other branch names
            // the leaving user.
            finish = new SupdMessage(Const.REMOVEUPDATE,SID,AT,0,"");

            // remove session and applications from session table in ComThread,
            // after the events queued before
            comThread.putMessage(finish);
        }
        else {
            // only the application is finished by user

            System.out.println("Server Protocol finish: Application "+AID+" deleted");

            // remove application from session table in ComThread, after the events queued before
            comThread.putMessage(new FinishMessage(AID));

            // this.UID equals the application's owner for both callers here: handleFINISH checks
            // ownership, and logout passes only its own applications.
            finish = new SupdMessage(Const.REMOVEUPDATE,SID,AT,this.UID,"");
        }
        // notify all users

        sendToAll(finish);

    }

    /**
     * Undoes a login in order: the application list is read first, this thread leaves comThread,
     * each application is finished (closing any session this user mastered), then the timeout,
     * participant and user entries go. The name is read before the user entry is removed, and UID
     * is cleared last because every step above uses it.
     */
    public void logout() {

        // finish all applications of the user

        Vector list = dbThread.getApplications().getApplications(UID);
        // Removed before the finish calls and the broadcasts below, all of which send through
        // comThread's thread table.
        comThread.removeThread(out); // remove myself

        for (int i=0; i<list.size(); i++)
            finish(((Integer)list.elementAt(i)).intValue());

        // remove user from timeout thread
        timeoutThread.userRemoved(UID);

        // remove user from participants (User table will be done later)
        dbThread.getParticipants().deleteParticipant(UID);

        logged_in = false;
        // send message to others that user is logged out

        String username = dbThread.getUsers().getName(UID);

        // The name was read just above because removeUser follows; the LOGOUTUPDATE carries both
        // the UID and the name.
        sendToAll(new SupdMessage(Const.LOGOUTUPDATE,0,0,UID,username));

        dbThread.getUsers().removeUser(UID);
        // finally set the new uid
        UID = 0;

    }

    /**
     * Delivers to every registered thread in table order, including this connection's own.
     */
    private void sendToAll(Message msg) {

        Vector threadTable = comThread.getAllThreads();

        for (int i=0;i<threadTable.size();i++) {
            ((ThreadOut)threadTable.elementAt(i)).putMessage(msg);
        }
    }

    private void sendControl(Message msg) {

        Vector threadTable = comThread.getAllThreads();

        // The sender is skipped by position: with a table [A, B, C] and out = B, sender is 1, so
        // only A and C receive the message.
        int sender = threadTable.indexOf(out);

        // If this connection's thread is not in the table, the message is dropped instead of going
        // to everyone.
        if (sender == -1)
            System.out.println("sendControl: cannot find sender thread");
        else {
            for (int i=0;i<threadTable.size();i++) {
                if (i!=sender)
                    ((ThreadOut)threadTable.elementAt(i)).putMessage(msg);
            }
        }

    }

    //--------------------------------------------------------------------
    // static functions
    //--------------------------------------------------------------------

    private synchronized static int assignAID() {

        // Synchronized on the class, so concurrent connections never get the same id: the first
        // call returns 1 and leaves appno at 2.
        int AID = appno;

        appno++;

        return AID;
    }

    private synchronized static int assignSID() {

        // Same scheme as assignAID on its own counter, so the first session gets SID 1.
        int SID = SIDno;

        SIDno++;

        return SID;
    }

    /**
     * Does nothing; connection state is cleared only through logout.
     */
    public void stop() {
    }
}
