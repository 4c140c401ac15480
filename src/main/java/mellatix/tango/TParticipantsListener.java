package mellatix.tango;

/**
 * Told when someone joins or leaves the session.
 */
public interface TParticipantsListener {

    public void participantJoined(String name);

    public void participantLeft(String name);
}
