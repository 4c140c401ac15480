/**
 *  Interface to add to any class that needs a timerTick
 */
public interface Timeable
{
    /**
     * The method gets called at every timerTick.
     *  
     * @param timer the Timer that ticked
     */
    public void tick(Timer timer);
}
