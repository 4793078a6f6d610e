package com.calrero.push;

/**
 * Tells the app's server that this device has no push registration any more: the id is replaced
 * by the "NULL" sentinel, the literal the server takes for an empty value.
 */
class PushUnregisterThread extends Thread {

	private final VippiePushReceiver receiver;

	PushUnregisterThread(VippiePushReceiver receiver) {
		super("PushUnregisterThread");
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.registerWithPushService(VippiePushReceiver.registrationId);
	}
}
