/*
 * Throws IllegalArgumentException, naming the parameter, when a value is null.
 */
package es.ralranor.utils;

public class Args {

	public static void requireNonNull(Object value, String name) {
		if (value == null) throw new IllegalArgumentException(name + " can't be null");
	}
}
