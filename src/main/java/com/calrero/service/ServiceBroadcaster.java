package com.calrero.service;

import android.content.Intent;

/**
 * Posted to the service thread to send one status broadcast (e.g. com.calrero.SERVICE_INITED),
 * restricted to this app's package.
 */
class ServiceBroadcaster implements Runnable {

	private final SipService service;
	private final String action;

	ServiceBroadcaster(SipService service, String action) {
		this.service = service;
		this.action = action;
	}

	@Override
	public void run() {
		Intent intent = new Intent(action);
		intent.setPackage(service.getPackageName());
		service.sendBroadcast(intent);
	}
}
