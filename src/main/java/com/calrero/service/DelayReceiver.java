package com.calrero.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives SipService.DEINIT_ACTION (see SipService.createDeinitIntent) and schedules the
 * service's DEINIT after the "delay" extra, in milliseconds.
 */
class DelayReceiver extends BroadcastReceiver {

	private final SipService service;

	DelayReceiver(SipService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SipService.DEINIT_ACTION.equals(intent.getAction())) {
			service.scheduleDeinit(intent.getIntExtra("delay", 0));
		}
	}
}
