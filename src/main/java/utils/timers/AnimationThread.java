package utils.timers;

/**
 * AnimationThread.
 *
 * Een timer thread voor animation
 */
public class AnimationThread extends Thread
{
    
    //----------------------------------
    /** Minimale timeout tijdens een animatie.
     *
     *  Grotere tijden verbeteren de performantie van de animatie
     *  echter laat de paletten traag reageren.
     */

    public static final long MIN_SLEEP = 30;
    //----------------------------------

    /**
     * <UL>
     * <LI>lasttime - systeem tijd</LI>
     * <LI>sleeptime - te wachten totdat je opnieuw kan redrawen</LI>
     * <LI>dontstop - doorgaan met repeteren</LI>
     * </UL>
     */
    long lasttime;
    long sleeptime;
    boolean dontstop;
    //----------------------------------

    /** De animation om verder te sturen */
    Animated animation;
    //----------------------------------
    
    /** Constructor,
     * @param animation de animation
     * @param sleeptime bepaald de frequentie
     */
    public AnimationThread(Animated animation, long sleeptime)
    {
	this.animation = animation;
	this.sleeptime = sleeptime;
    }
    //----------------------------------
    
    /** Roept super.start() op maar doet eerst de initialisatie. */
    public void start()
    {
	// dontstop must be true before the thread begins, or run() would leave its loop at once.
	this.dontstop = true;
	super.start();
    }
    //----------------------------------
    
    /**
     * Tekent de animatie herhaaldelijk totdat de thread gestopt wordt.
     */
    public void run()
    {
	while (dontstop) {
	    lasttime = System.currentTimeMillis();
	    animation.draw();
	    // x is what is left of the frame period after drawing; sleeptime 100 with a 40 ms draw
	    // gives 60.
	    long x = (lasttime + sleeptime - System.currentTimeMillis());

	    try {
		// The floor keeps each pause at least 30 ms, even when drawing overran sleeptime and x is
		// negative.
		sleep(Math.max(MIN_SLEEP, x));
	    }
	    catch (InterruptedException e) {
		// An interrupt ends the thread at once, without waiting for pleaseStop().
		return;
	    }
	}
    }
    //----------------------------------

    /** Stopt deze thread */
    public void pleaseStop()
    {
	// Takes effect only after the current draw and sleep have finished.
	this.dontstop = false;
    }
    //----------------------------------

    /** Verandert de parameter <I>sleeptime</I>.
     *
     *  Dit heeft een zeer direct effect op het gedrag van de thread. Ook de
     *  framerate wordt hierdoor aangepast.
     *
     * @param sleeptime tijd waarom het skipt
     */
    public void setSleepTime(long sleeptime)
    {
	this.sleeptime = sleeptime;
    }
    //----------------------------------

}
