/*
 * Formats a pair of coordinates given in minutes as degree, minute and second text with hemisphere
 * letters, building the degree sign on first use.
 */
package mapper.gis2d;

public class Utils {
	static String degree;

	public static void init() {
		degree = "" + '\u00b0';
	}

	public static String xy2geo(double x, double y) {
		if (degree == null)
			init();
		String s = "";

		String pre = (x > 0 ? "E" : "W");

		x = Math.abs(x);
		// The input is in minutes: dividing by 60 gives degrees, the remainder gives minutes, and
		// the fraction times 60 gives seconds; e.g. x = -125.5 gives 2°5'30"W, and zero counts as
		// W or S.
		int g = (int) x / 60;
		s += g + degree + ((int) x - g * 60) + "'" + ((int) ((x - (int) x) * 60)) + "\"" + pre;


		pre = (y > 0 ? "N" : "S");
		y = Math.abs(y);
		g = (int) y / 60;

		s += "," + g + degree + ((int) y - g * 60) + "'" + ((int) ((y - (int) y) * 60)) + "\"" + pre;

		return s;
	}
}
