/**
 * Calls its target's tick once the remaining time has run out, then every interval, until it
 * is stopped. It starts stopped; cont() runs it on from the remaining time.
 */
public class Timer implements Runnable
{
    private Timeable target;
    private int interval;
    /**
     * Time left before the next tick. It is kept while stopped and read by cont to set due.
     */
    private long remaining;
    /**
     * Wall-clock time of the next tick, in milliseconds. It is meaningful only while running.
     */
    private long due;
    private boolean running;

    public Timer(Timeable target, int ms)
    {
        this.target = target;
        interval = ms;
        remaining = ms;
        // The daemon thread starts at once but waits in run until cont sets running.
        Thread th = new Thread(this, "Timer");
        th.setDaemon(true);
        th.start();
    }

    public synchronized void setRemainingTime(int ms)
    {
        remaining = ms;
        // Setting due as well reschedules a running timer, and notifyAll wakes run to recompute
        // its wait.
        due = System.currentTimeMillis() + ms;
        notifyAll();
    }

    public synchronized void setInterval(int ms)
    {
        interval = ms;
    }

    public synchronized void cont()
    {
        if (!running) {
            running = true;
            due = System.currentTimeMillis() + remaining;
            notifyAll();
        }
    }

    public synchronized void stop()
    {
        if (running) {
            running = false;
            // An overdue tick leaves zero, so cont fires it immediately.
            remaining = Math.max(0, due - System.currentTimeMillis());
            notifyAll();
        }
    }

    public void run()
    {
        while (true) {
            synchronized (this) {
                try {
                    // Stopped, it waits with no timeout. Running, the wait is at least 1 because
                    // wait(0) would never time out.
                    while (!running || due > System.currentTimeMillis())
                        wait(running ? Math.max(1, due - System.currentTimeMillis()) : 0);
                } catch (InterruptedException e) {
                    return;
                }
                // The next tick counts from now, so a late tick delays later ones rather than
                // catching up.
                due = System.currentTimeMillis() + interval;
            }
            // Tick runs outside the lock, so other threads can stop or retime the timer meanwhile.
            target.tick(this);
        }
    }
}
