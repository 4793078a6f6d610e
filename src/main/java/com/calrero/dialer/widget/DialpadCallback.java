package com.calrero.dialer.widget;

import com.calrero.features.rates.RateInfo;

/**
 * Listener of the Dialpad: the typed number, key presses, the voicemail long-press, the hide
 * button, the number lookup and the check-rate reply.
 */
public interface DialpadCallback {

	/**
	 * changeType is 0 for a typed key, 1 for backspace and 2 for a number set by code.
	 */
	void onNumberChanged(String number, int changeType);

	void onButtonPressed(int buttonId);

	void onVoicemailRequested();

	void onDialpadClosed();

	/**
	 * True when the lookup found the number to belong to an app user, so a free call is possible.
	 */
	void onHintVisibility(boolean isVisible);

	void onCheckrateReceived(RateInfo info);
}
