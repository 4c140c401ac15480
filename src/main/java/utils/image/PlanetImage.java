package utils.image;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

/**  Class for handling images */

public class PlanetImage{

    /**
     * All images share this one tracker under ID 0, so doneLoading() reports on every image made
     * so far, not only the last one.
     */
    static MediaTracker tracker = new MediaTracker(new Canvas());

    public static Image makeImage(String name) throws MalformedURLException
    {
	return (makeImage(new URL("http://images.example:4761/images/"), name));
    }

    //---------------------------------------------------------------------
    /**
     * Loads the image name.gif relative to where and registers it with the tracker.
     *
     * @param where base URL
     * @param name name
     * @return Image
     */
    public static Image makeImage(URL where, String name) throws MalformedURLException
    {
	URL url = null;

	// The name is resolved against where, so where must end in a slash to append to it; base
	// .../images/ and name earth give .../images/earth.gif.
	url = new URL(where, name + ".gif"); 

	Image image = Toolkit.getDefaultToolkit().getImage(url);
	System.out.println("adding image for " + name + " " + where);	
	tracker.addImage(image,0);
	
	return image;
    }

    /**
     * Checks whether the images have finished loading
     *
     * @return boolean
     */
    public static boolean doneLoading()
    {
	// True only once every image registered under ID 0 has finished; images not yet loading start.
	return tracker.checkID(0, true);
    }
}
