package utils.timers;

/**
 * Algemeen interface voor animated components.  Ontkoppelt de redraw functie
 * met de AnimationThread
 */
public interface Animated
{
    /** Execute the draw function. */
    void draw();
}
