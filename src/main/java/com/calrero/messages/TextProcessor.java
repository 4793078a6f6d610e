/*
 * Doubles each tilde and reverses it, so "a~b" becomes "a~~b" and back.
 */
package com.calrero.messages;

public class TextProcessor {

	public static String escapeTildes(String text) {
		return text.replaceAll("~", "~~");
	}

	public static String unescapeTildes(String text) {
		return text.replaceAll("~~", "~");
	}
}
