package mellatix.tango;

/**
 * Thrown when an agent cannot join its session: no plug-in, no daemon to connect to, or bad
 * arguments.
 */
public class TangoException extends Exception {

    public TangoException(String message) {
	super(message);
    }
}
