package mellatix.tango.beans;

/**
 * A bean that takes part in a session. BeanHandle delivers to it what the others send.
 */
public interface TangoBean {

    /**
     * Data sent by the others (putMessage).
     */
    public void receiveFromTango(byte[] data);

    /**
     * Control data (putControlMessage).
     */
    public void receiveControlFromTango(byte[] data);
}
