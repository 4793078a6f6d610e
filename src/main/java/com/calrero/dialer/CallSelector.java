/*
 * Holds a shown flag plus a call array and a selected call, which setCalls sets together; clear
 * and handleActivityResult do nothing.
 */
package com.calrero.dialer;

import android.content.Intent;

import com.voipswitch.sip.Call;

public class CallSelector {

	private boolean shown;
	/**
	 * Starts as an empty array, so getCalls returns no null before the first setCalls; setCalls
	 * stores whatever reference it is given.
	 */
	private Call[] calls = new Call[0];
	private Call selectedCall;

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public void clear() {

	}

	public boolean isShown() {
		return shown;
	}

	public Call[] getCalls() {
		return calls;
	}

	public Call getSelectedCall() {
		return selectedCall;
	}

	public void setCalls(Call[] calls, Call selectedCall) {
		this.calls = calls;
		this.selectedCall = selectedCall;
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
