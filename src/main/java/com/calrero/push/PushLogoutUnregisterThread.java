package com.calrero.push;

import android.content.Context;
import android.content.Intent;

import com.voipswitch.util.Logger;

/**
 * On logout, removes the device's push registration from the app's server (as
 * PushUnregisterThread does) while the account is still set, then answers the logout request with
 * LOGOUT_CALLBACK: "logout_state" is true only when the server confirmed, else the logout is
 * called off.
 */
class PushLogoutUnregisterThread extends Thread {

	private final VippiePushReceiver receiver;
	private final Context context;

	PushLogoutUnregisterThread(VippiePushReceiver receiver, Context context) {
		super("PushLogoutUnregisterThread");
		this.receiver = receiver;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		boolean unregistered = receiver.registerWithPushService(VippiePushReceiver.registrationId);
		Logger.debug("PUSH: logout unregistered: " + unregistered);
		Intent callback = new Intent("com.google.android.c2dm.intent.LOGOUT_CALLBACK");
		callback.setPackage(context.getPackageName());
		callback.putExtra("logout_state", unregistered);
		context.sendBroadcast(callback);
	}
}
