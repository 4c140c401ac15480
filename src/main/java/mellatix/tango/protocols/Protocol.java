package mellatix.tango.protocols;

import mellatix.tango.messages.Net;

/**
 * The base of the protocols that read messages from a connection.
 */
public class Protocol {

    /**
     * The connection, set by the thread that reads it.
     */
    protected Net n;
}
