import java.awt.Event;

/**
 * Receives each event an EventQueue drains, one call per buffered event.
 */
public interface EventQueueTarget
{
   void acceptEvent (Event e);
}
