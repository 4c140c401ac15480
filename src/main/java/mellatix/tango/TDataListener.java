package mellatix.tango;

/**
 * Receives the data the others send on the channel the listener was added for.
 */
public interface TDataListener {

    public void receive(byte[] data);
}
