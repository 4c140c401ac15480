package mellatix.tango;

/**
 * Told when the application's window gains or loses the focus.
 */
public interface TFocusListener {

    public void focusAssigned(boolean focus);
}
