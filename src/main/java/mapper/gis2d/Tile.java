package mapper.gis2d;

import java.awt.Image;

class Tile {
	/**
	 * Values of status.
	 */
	final static int NEW = 0, // tile is created and nothing done yet
							READY = 1, // tile is finished loading
							ERROR = 2,
							PROCESSING = 3,
							DISPOSE = 4;
	Image img;
	double latitude, longitude, scale;
	int status, attempts;

	Tile(double latitude, double longitude, double scale) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.scale = scale;
		status = NEW;
	}

	/**
	 * The image is flushed only when READY, but the reference is cleared in every state.
	 */
	synchronized void dispose() {
		if (img != null && status == READY) {
			img.flush();
		}
		img = null;
	}
};
