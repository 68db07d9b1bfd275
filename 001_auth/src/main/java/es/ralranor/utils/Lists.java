/*
 * Wraps String.join; a null list or separator throws NullPointerException.
 */
package es.ralranor.utils;

import java.util.List;

public class Lists {

	/**
	 * Joins the items of the list, in order, with the separator between them.
	 */
	public static String concatenateList(List<String> list, String separator) {
		return String.join(separator, list);
	}
}
