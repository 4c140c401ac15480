/*
 * Listens on a TCP port and, for each accepted client, builds a ThreadOut and a ThreadIn. Each
 * ThreadIn is given the single ComThread, DbThread and Timeout created once at startup, so all
 * connections share them. Each connection is first checked against the moment from
 * TIServer.getEnd(); after that moment the client is not handled and the accept loop ends. Any
 * exception, including failure to open the port, is printed and run returns.
 */
import java.net.ServerSocket;
import java.net.Socket;
import java.util.GregorianCalendar;

import mellatix.tango.threads.ComThread;
import mellatix.tango.threads.DbThread;
import mellatix.tango.threads.ThreadIn;
import mellatix.tango.threads.ThreadOut;
import mellatix.tango.threads.Timeout;

/**
 * Class Server implements Java Server for Internet Tango.
 */
class Server{
    private int port;
    ComThread comThread;
    DbThread dbThread;
    Timeout timeout;

    public Server(int port){
        this.port = port;
    }

    public void run(){

        boolean end = false;

        GregorianCalendar cal = TIServer.getEnd();
	try {
            ServerSocket server = new ServerSocket(port);
            System.out.println("Server started on port " + port);

            comThread = new ComThread();
	    dbThread = new DbThread(); 
            timeout = new Timeout(300000,comThread);
	    System.out.println("Server: clean exit");
            comThread.start ();
	    dbThread.start (); 
            while (true){
                // Blocks until a client connects.
                Socket client = server.accept();

		// stop accepting once the evaluation period is over
		GregorianCalendar now = new GregorianCalendar();
                // The check runs after accept, so the first client to arrive after expiry is
                // accepted but never handled.
                if ( cal.before (now))
		{
		    end = true;
	            System.out.println("TangoServer: Evaluation period expired");
	            System.out.println("TangoServer: Server terminated");
		}
                else
		{
		    handleConnection(client); 
		}

		if (end)
		{
			break;
		}
            }
	}
        catch (Exception e) {
            System.out.println ("Err: " + e);
            e.printStackTrace ();
	}
    }

    private void handleConnection(Socket client){

        System.out.println ("Connection accepted, starting threads ......");

        ThreadOut out = new ThreadOut(client);
        new ThreadIn (comThread, dbThread, out, client, timeout);
    }
}
