package utils.d2.realvisible;

import utils.d2.real.Realness;
import utils.d2.visible.Visible;

/** interface RealVisible: Realness and Visible
  * Implemented by objects that are both real and visible */

public interface RealVisible extends Realness, Visible {

	/**
	 * Position data as a plain Realness; Multigon returns null.
	 */
	public Realness getRealBasis();
    }
