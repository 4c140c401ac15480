package mellatix.tango.object;

/**
 * What an alarm hands its listener when it is due.
 */
public class AlarmEvent {
  public int code;

  public AlarmEvent(int code) {
    this.code=code;
  }
}
