package mapper.gis2d;

/**
 * Only threads already waiting in w() are woken; an n() with no waiter has no effect.
 */
public class Semaphore {
	// wakes every thread waiting in w()
	public synchronized void n() {
		notifyAll();
	}

	// blocks until the next n(), ignoring interrupts
	public synchronized void w() {
		while (true)
			try {
				wait();
				break;
			} catch (InterruptedException e) {
			}
	}
}
