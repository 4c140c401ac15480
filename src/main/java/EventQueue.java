/*
 * Buffers events in a growable array and later hands each one, in arrival order, to a target's
 * acceptEvent. addEvent and empty are synchronized on the queue, so adding cannot interleave with
 * draining. With the no-arg constructor, setTarget must run before empty.
 */
import java.awt.Event;

public class EventQueue 
{
   EventQueueTarget target;
   Event [] event;

   public EventQueue (EventQueueTarget tgt)
   {
      // length is already 10 here, because field initializers run before the constructor body, so
      // the array starts with 10 slots.
      event = new Event [length];
      target = tgt;
   }
   
   int length = 10;
   int entries = 0;
   
   public EventQueue ()
   {
      event = new Event [length];
   }
   
   public void setTarget (EventQueueTarget tgt)
   {
     target = tgt;
   }
   
   public synchronized void addEvent (Event e)
   {
      event [entries] = e;
      entries ++;
      // Grows as soon as the array fills, so the next add always has a free slot; e.g. the tenth
      // add sets entries to 10 and the array becomes 20.
      if (entries == length)
      {
         Event [] ev2 = event;
         event = new Event [length * 2];
         for (int i = 0; i < entries; i ++)
         {
            event [i] = ev2 [i];
         }
         ev2 = null;
         length *= 2;
      }
   }

   public synchronized void empty()
   {
      for (int i = 0; i < entries; i ++)
      {
         target.acceptEvent (event [i]);
      }
      // Old slots are not cleared; later adds overwrite them from index 0.
      entries = 0;
   }
}
