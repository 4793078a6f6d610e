/*
 * Sorts each push service broadcast by action and keeps the stored registration id in step through
 * PushRegistrar: a new id is stored, and an unregistration or a logout clears it to "". Subclasses
 * supply onError and onMessage2, and may override the other hooks.
 */
package com.calrero.push.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

/**
 * Receiver of the push service's broadcasts: REGISTRATION (a new id, an unregistration or an
 * error), RECEIVE (a push and its payload as string extras), and the app's own LOGOUT request.
 */
public abstract class PushBaseReceiver extends BroadcastReceiver {

	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String ACTION_LOGOUT = "com.google.android.c2dm.intent.LOGOUT";

	/**
	 * Used only in the log line of a registration answer.
	 */
	private final String senderId;

	protected PushBaseReceiver(String senderId) {
		this.senderId = senderId;
	}

	/**
	 * An action other than these three is ignored.
	 */
	protected void handleIntent(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			handleRegistration(context, intent);
		} else if (ACTION_RECEIVE.equals(action)) {
			onMessage2(context, intent);
		} else if (ACTION_LOGOUT.equals(action)) {
			onLogoutUnregistered2(context);
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		Logger.debug("PUSH: registration answer for sender " + senderId);
		// The error is checked first, so an answer with both an error and an id stores nothing; an
		// answer with none of the three extras does nothing at all.
		if (error != null) {
			onError(context, error);
		} else if (intent.getStringExtra("unregistered") != null) {
			onUnregistered2(context);
		} else if (registrationId != null) {
			// isEnabled defaults to true, so push counts as on until setEnabled(false) is stored.
			if (PushRegistrar.isEnabled(context)) {
				onRegistered2(context, registrationId);
			} else {
				// push was switched off while the registration was under way
				PushRegistrar.unregister(context);
			}
		}
	}

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage2(Context context, Intent intent);

	/**
	 * An override that does not call this leaves the previous id stored.
	 */
	public void onRegistered2(Context context, String registrationId) {
		PushRegistrar.setRegistrationId(context, registrationId);
	}

	public void onUnregistered2(Context context) {
		PushRegistrar.setRegistrationId(context, "");
	}

	/**
	 * Clears the id at once, without waiting for an answer from the push service.
	 */
	public void onLogoutUnregistered2(Context context) {
		PushRegistrar.setRegistrationId(context, "");
	}
}
