/*
 * Holds the program version string in one static field.
 */
package c2;

public class Version {
	
	public static String version =
		"<--1.2.0-->";
}
