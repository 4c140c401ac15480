/*
 * Plain holder for star mass, semimajor axis and eccentricity passed between panels.
 */
package kepler.control;

public class SSystemConfig {
    public double stellarmass;
    public double semimajor;
    public double eccentricity;
}
