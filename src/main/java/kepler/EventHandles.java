/*
 * String constants that serve both as labels on buttons and checkboxes and as action-event
 * arguments. Panels compare an event's arg against them with equals to tell what happened, so each
 * value must stay distinct. As interface fields they are implicitly public, static and final.
 */
package kepler;

public interface EventHandles {
    static final String START_SWEEPING = "Start Sweeping";
    static final String STOP_SWEEPING = "Stop Sweeping";
    static final String PAUSE = "Pause";
    static final String CONTINUE = "Continue";
    static final String ERASE_AREAS = "Erase Areas";
    static final String ERASE_LINES = "Erase Lines";
    static final String ZOOM_IN = "Zoom In";
    static final String ZOOM_OUT = "Zoom Out";
    static final String SHOW_VEL = "Show Velocity";
    static final String NO_SHOW_VEL= "Dont't Show Velocity";
    static final String SHOW_ACC = "Show Acceleration";
    static final String NO_SHOW_ACC = "Don't Show Acceleration";
    static final String SHOW_ORB = "Show Orbit";
    static final String NO_SHOW_ORB = "Don't Show Orbit";
    static final String SWITCH_CONTROLS = "Switch Controls";
    static final String DRAW_NEW_CURVE = "Draw New Curve";
    static final String DRAW_ADD_TO_CURVE = "Draw Add To Curve";
}
