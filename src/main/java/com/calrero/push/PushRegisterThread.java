package com.calrero.push;

/**
 * Sends a new push registration id to the app's server off the receiver's thread.
 */
class PushRegisterThread extends Thread {

	private final VippiePushReceiver receiver;
	private final String registrationId;

	PushRegisterThread(VippiePushReceiver receiver, String registrationId) {
		super("PushRegisterThread");
		this.receiver = receiver;
		this.registrationId = registrationId;
	}

	@Override
	public void run() {
		receiver.registerWithPushService(registrationId);
	}
}
