/*
 * Advances an object by one time step dt, as FixedKicker calls it.
 */
package utils.timers;

public interface Dynamic{
    void timestep(double dt);
}
