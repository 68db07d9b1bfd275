/*
 * Null-or-zero-length test used by Assert.argumentNotEmpty.
 */
package es.ralranor.utils;

public class Strings {

	/**
	 * True for a null or zero-length string; blanks are not trimmed.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
