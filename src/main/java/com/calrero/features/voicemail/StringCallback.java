/*
 * Callback taking one string; the list adapter keeps one as selectionListener.
 */
package com.calrero.features.voicemail;

public interface StringCallback {
	void accept(String input);
}
