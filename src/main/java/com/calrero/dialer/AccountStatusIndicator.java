/*
 * Keeps an ImageView in step with the SIP engine's registration state. register and unregister add
 * and remove one CallEventListener built around this indicator. postRegistered and
 * postUnregistered queue ReconnectTask or AccountNotRegisteredTask on a Handler. updateStatus
 * polls the engine and turns the result into a string id, which setStatusResource maps to a
 * drawable. The Handler is made during construction, so posted tasks run on the looper of the
 * thread that built the indicator.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.voipswitch.sip.EventListener;
import com.voipswitch.sip.SipEngine;

public class AccountStatusIndicator {
	ImageView statusImage;

	public AccountStatusIndicator(ImageView statusImage) {
		this.statusImage = statusImage;
	}

	/**
	 * register adds this exact instance and unregister removes it, so keep the two calls paired on
	 * the same indicator.
	 */
	EventListener registrationListener = new CallEventListener(this);
	private Handler handler = new Handler();
	private SipEngine sipManager = VippieApplication.getSipManager();

	final void postRegistered() {
		// Posts tasks onto the view's thread.
		handler.post(new ReconnectTask(this));
	}

	final void postUnregistered() {
		handler.post(new AccountNotRegisteredTask(this));
	}

	/**
	 * Registered wins over registering. If neither flag is set, the not-registered status is used.
	 */
	public void updateStatus() {
		if (isRegistered()) {
			setStatusResource(R.string.account_registered);
		} else if (isRegistering()) {
			setStatusResource(R.string.account_trying_register);
		} else {
			setStatusResource(R.string.account_not_registered);
		}
	}

	/**
	 * Only the three status string ids are matched, and any other id leaves the image as it is.
	 * Registering and not registered both show the gray icon, so only the registered state looks
	 * different (green).
	 */
	public void setStatusResource(int state) {
		switch (state) {
		case R.string.account_registered:
			statusImage.setImageResource(R.drawable.ic_status_green);
			break;
		case R.string.account_trying_register:
			statusImage.setImageResource(R.drawable.ic_status_gray);
			break;
		case R.string.account_not_registered:
			statusImage.setImageResource(R.drawable.ic_status_gray);
			break;
		}
	}

	protected final boolean isRegistered() {
		return sipManager.isRegistered();
	}

	protected final boolean isRegistering() {
		return sipManager.isRegistering();
	}

	public void register() {
		sipManager.addEventListener(registrationListener);
	}

	public void unregister() {
		sipManager.removeEventListener(registrationListener);
	}
}
