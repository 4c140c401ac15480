package mellatix.tango;

/**
 * Told of master changes, joins and leaves.
 */
public interface TControlListener {

    public void masterChanged(boolean isMaster, String name);

    public void participantJoined(String name);

    public void participantLeft(String name);

    public void audioRequested(boolean audio);
}
