import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *A stand-alone Java Server for Internet Tango
 * command-line invocation:
 *    java TIServer PORT
 */

public class TIServer {

    /**
     * Set once in main. Server.run calls getEnd again for its own copy.
     */
    private static GregorianCalendar end;

    /**
    * main function
    * @param args the first command-line argument is a port
    */
    public static void main (String[] args){
	int port;
	DateFormat df = new SimpleDateFormat();
	FileOutputStream file = null;

	end = TIServer.getEnd();
	Date endsat = end.getTime();
	df.setCalendar(end);
	GregorianCalendar now = new GregorianCalendar ();

	try {
	    // All later output, including stack traces, goes to this file, resolved against the
	    // working directory.
	    file = new FileOutputStream("../logs/server_log");
	    System.setOut(new PrintStream(file));
	    System.setErr(new PrintStream(file));
	}
	catch (Exception e) {
            // This runs before setOut, so the message still goes to the original output. The
            // process then exits with status 1.
            System.out.println ("ServerApp: " + e);
            e.printStackTrace ();
	    file = null;


		    System.exit(1);
	}

        System.out.println ("TangoServer: Tango Interactive Server v.1.0");
	System.out.println("TangoServer: Evaluation period ends " + endsat);

	// refuse to start once the evaluation period is over
        if ( end.before (now))
	{
            System.out.println("TangoServer: Evaluation period expired");
            System.out.println("TangoServer: Server terminated");
	    return;
	}


	try {
		// A missing or non-numeric argument falls back to port 6000, and the trace goes to the log
		// file.
		port = Integer.parseInt (args[0]);
	}
	catch (Exception e) {
		port = 6000;
		e.printStackTrace ();
	}
	Server server = new Server (port);
	server.run ();
    }

    /**
    * the end for Evaluation Copy
    */
    public static GregorianCalendar getEnd () {
    	// The six ints are year, month (zero-based), day, hour, minute and second, as
    	// GregorianCalendar's six-int constructor expects. Each one comes from det.
    	return new GregorianCalendar(det(677685370,677687220),det(154974787,154974789),det(847482574,847482575),
		det(950304312,950304312),det(2117714842,2117714842),det(-476546504,-476546504));
    }

    /**
     * Returns the bitwise XOR of the two ints, so swapping the arguments gives the same result.
     */
    public static int det (int min, int max) {
    	return min ^ max;
    }

}
