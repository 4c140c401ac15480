package mellatix.tango.object;

/**
 * Called by the Alarm's thread when an alarm is due.
 */
public interface AlarmListener {
  public void processAlarm(AlarmEvent ev);
}
