/*
 * Receiver that, on any broadcast, runs ServiceAutoStarter.registerAfterBoot, which starts
 * services only if the settings allow it.
 */
package com.calrero.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceAutoStarterHelper extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ServiceAutoStarter.registerAfterBoot(context);
	}
	
}
