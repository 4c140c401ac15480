package mellatix.tango.object;

import java.util.Vector;

/**
 * Calls listeners at the times they asked for, from its own thread.
 */
public class Alarm implements Runnable {
  public static Alarm alarmInstance=new Alarm();

  /**
   * Pending alarms, each {Long when, AlarmListener, AlarmEvent}, earliest first.
   */
  private Vector alarms=new Vector();
  private Thread th;

  public Alarm() {
    start();
  }

  private void start() {
    th=new Thread(this,"Alarm");
    th.setDaemon(true);
    th.start();
  }

  /**
   * @return the current time in milliseconds.
   */
  public long getTime() {
    return System.currentTimeMillis();
  }

  public synchronized void add(long when,AlarmListener l,AlarmEvent ev) {
    int i=0;
    while(i<alarms.size() && ((Long)((Object[])alarms.elementAt(i))[0]).longValue()<=when)
      i++;
    alarms.insertElementAt(new Object[]{new Long(when),l,ev},i);
    // the clock starts again once it was disposed
    if(th==null)
      start();
    notifyAll();
  }

  /**
   * Cancels the pending alarms of that listener.
   */
  public synchronized void remove(AlarmListener l) {
    for(int i=alarms.size()-1;i>=0;i--)
      if(((Object[])alarms.elementAt(i))[1]==l)
        alarms.removeElementAt(i);
  }

  public synchronized void dispose() {
    alarms.removeAllElements();
    th=null;
    notifyAll();
  }

  public void run() {
    while(true) {
      Object[] due;
      synchronized(this) {
        // a disposed clock's thread ends; only the newest one runs
        if(th!=Thread.currentThread())
          return;
        long wait=alarms.isEmpty() ? 0 :
          ((Long)((Object[])alarms.elementAt(0))[0]).longValue()-getTime();
        if(alarms.isEmpty() || wait>0) {
          try{
            wait(alarms.isEmpty() ? 0 : wait);
          }catch(InterruptedException e) {
            return;
          }
          continue;
        }
        due=(Object[])alarms.elementAt(0);
        alarms.removeElementAt(0);
      }
      try{
        ((AlarmListener)due[1]).processAlarm((AlarmEvent)due[2]);
      }catch(Exception e) {
        e.printStackTrace();
      }
    }
  }
}
