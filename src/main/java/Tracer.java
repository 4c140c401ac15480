/*
 * Holds a marker position in a Dimension's width and height, with a hit radius and a horizontal
 * range; grab tests a square around it.
 */
import java.awt.Dimension;

class Tracer {
    Dimension location = new Dimension(100, 100);
    int radius;
    boolean draggable = false;
    int x_min, x_max;

    Tracer() {
    location.width  = 0;
    location.height = 0;
    radius = 0;
    draggable = false;
    x_min = 0;
    x_max = 0;
    }

    Tracer(int x, int y) {
        location.width  = x;
        location.height = y;
        radius = 5;
        draggable = false;
        x_min = 0;
        // Without a given range, x starts at the middle of 0 to 2x.
        x_max = 2*x;
    }

    Tracer(int x, int y, int min, int max) {
        location.width  = x;
        location.height = y;
        radius = 5;
        draggable = false;
        x_min = min;
        x_max = max;
    }

    boolean grab(int X, int Y) // true if the point lies within radius of the tracer on both axes
    {
     // Bounds are strict: at (10,10) with radius 5, X of 14 grabs but 15 does not.
     if (X < location.width+radius && X >
         location.width-radius && Y <
         location.height+radius && Y >
         location.height-radius )
      return true;
     return false;

    }
}
