/*
 * Rejects null or zero-length strings with IllegalArgumentException; whitespace-only strings pass.
 */
package es.ralranor.utils;

public class Assert {

	public static void argumentNotEmpty(String value, String name) {
		if (Strings.isEmpty(value)) throw new IllegalArgumentException(name + " must be non-empty");
	}
}
