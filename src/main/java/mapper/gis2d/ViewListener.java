/*
 * Callback through which View announces that its window or map changed.
 */
package mapper.gis2d;

public interface ViewListener{
    public void viewChanged(View v);
}
