/*
 * Drives a list of Dynamic objects with a fixed time step, from its own thread or on demand. Each
 * kick adds one to kickCount and calls timestep(dt) on every active entry whose period divides it.
 * run and kick share kickCount and the arrays under lock. maxKickCount caps the kicks until
 * again() resets the count; for run, zero means no cap.
 */
package utils.timers;

/**
 * A clock that can "kick" multiple objects at a regular interval.
 * */
public class FixedKicker extends Thread{
    Object lock = new Object();
    public static final long MIN_SLEEP = 30;
    public static double dt = 0.01;
    /**
     * Parallel arrays indexed 0 to entries-1, with length as their capacity.
     */
    Dynamic[] driven = new Dynamic[10];
    int[] period = new int[10];
    boolean[] active = new boolean[10];
    int length = 10;
    int entries;
    public int kickCount;
    int maxKickCount;
    boolean dontstop;

    FixedKicker(){
	super("Flow of Time");
    }
    public FixedKicker(Dynamic evolver, long sleeptime_){
	super("Flow of Time");
	driven[0] = evolver;
	period[0] = 1;
	active[0] = true;
	entries = 1;
	sl = sleeptime_;
    }
    
    public FixedKicker(int max){
	super("Flow of Time");
	maxKickCount = max;
    }
    
    public void setActive(Dynamic d, boolean a){
	for(int i=0; i<entries; i++){
	    if(driven[i] == d)active[i] = a;
	}
    }
    public void addDriven(Dynamic d, int p, boolean a){
	driven[entries] = d;
	period[entries] = p;
	active[entries] = a;
	// The arrays double once full, so adding the tenth entry grows capacity from 10 to 20.
	if(++entries == length){
	    Dynamic[] tempDriven = driven;
	    int[] tempPeriod = period;
	    boolean[] tempActive = active;

	    driven = new Dynamic[2*length];
	    period = new int[2*length];
	    active = new boolean[2*length];

	    for(int i=0; i<entries; i++){
		driven[i]=tempDriven[i];
		period[i]=tempPeriod[i];
		active[i]=tempActive[i];
	    }
	    tempDriven = null;
	    tempPeriod = null;
	    tempActive = null;

	    length *= 2;
	}
    }

    public void setMaxKickCount(int k){
	maxKickCount = k;
    }

    public void kick(){
	synchronized(lock){
	    // Runs every remaining step at once without sleeping. With maxKickCount 0 it does nothing.
	    while(kickCount < maxKickCount){
		kickCount++;//for time updates
		for(int i=0; i<entries; i++){
		    // A period of 3 fires at kickCount 3, 6 and 9. A period of 0 throws
		    // ArithmeticException.
		    if(kickCount%period[i]==0 && active[i]){
			driven[i].timestep(dt);
		    }
		}
	    }
	}
    }

    public void again(){
	synchronized(lock){
	    kickCount = 0;
	}
	if(!isAlive()){
	    start();
	}
    }

    public void start(){
	dontstop = true;
	super.start();
    }
    

    // The thread never ends on its own; again() resets kickCount so that kicking resumes.
    public void run(){
	long lasttime;
	while(true) {
	    synchronized(lock){
		if(dontstop && (kickCount < maxKickCount || maxKickCount == 0)){
		    lasttime = System.currentTimeMillis();
		    kickCount++;//for time updates
		    for(int i=0; i<entries; i++){
			if(kickCount%period[i]==0 && active[i]){
			    driven[i].timestep(dt);
			}
		    }
		    try {
			// Sleeps for what remains of sl after the step, but at least MIN_SLEEP: with sl 50 and
			// a 5 ms step, that is 45 ms. The lock is held while sleeping, so kick and again wait
			// for it.
			sleep(Math.max(MIN_SLEEP, sl - System.currentTimeMillis() + lasttime));
		    }
		    catch (InterruptedException e) {
			return;
		    }
		}
	    }
	}
    }

    public void pleaseStop(){
	this.dontstop = false;
    }

    long sl;
    public void setSleepTime(long sleeptime)
    {
	this.sl = sleeptime;
    }
//----------------------------------

}
