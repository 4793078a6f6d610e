/*
 * Reacts to SIP engine lifecycle and registration callbacks by updating static state in
 * VippieApplication. It marks the call tracker ready or not ready, and it runs post-startup work
 * once the engine is ready. It also drives re-registration after failed attempts. Failures are
 * counted in failedRegistrationCount, which a 200 status resets and which scheduleReregister uses
 * to choose the retry delay.
 */
package com.calrero;

import com.calrero.util.NotificationHelper;
import com.voipswitch.sip.SipEngine;
import com.voipswitch.sip.SipException;
import com.voipswitch.sip.SipManagerCallback;
import com.voipswitch.util.Logger;

class SipManagerListener implements SipManagerCallback {
	@Override
	public void onOpen(SipEngine sipEngine) {
		Logger.info("SipManager.onOpen");
	}
	
	@Override
	public void onReady(SipEngine sipEngine) {
		Logger.debug("VippieApplication sipManager ready");

		sipEngine.getCallsManager().start();
		
		try {
			// refresh can throw SipException; the exception is logged so that the startup and
			// notification steps below still run.
			VippieApplication.activeCallTracker.setSipReady(true);
			VippieApplication.activeCallTracker.refresh();
		} catch (SipException e) {
			Logger.warn("VippieApplication sipCallsManagerStateHolder refresh error: " + e);
		}
		
		if (VippieApplication.isRegisterPossible()) {
			Logger.debug("VippieApplication handleSipManagerRegister");
			VippieApplication.appController.postStartup();
		}
		NotificationHelper.showRegisterNotification(VippieApplication.appContext);
	}
	@Override
	public void onClose(SipEngine sipEngine) {
		Logger.warn("SipManager.onClose");
		VippieApplication.activeCallTracker.setSipReady(false);
	}
	@Override
	public void onRegistrationStarted(SipEngine sipEngine) {
		Logger.verbose("SipManager.onRegistrationStarted()");
		NotificationHelper.showRegisterNotification(VippieApplication.appContext);
	}
	
	
	@Override
	public void onRegistrationStatus(SipEngine sipEngine, int regStatus, int currentStatus, String message) {
		// A status of 200 counts as success and 0 is ignored; any other code is treated as a
		// failed registration.
		switch (regStatus) {// रेजिस्ट्रेशन स्टेट्स
		case 200:{
			VippieApplication.failedRegistrationCount = 0;
			VippieApplication.cancelReregister();
			VippieApplication.dismissAlert();

			break;
		}
		case 0:{
			break;
		}
		default: {				
			boolean internetConnection = VippieApplication.isInternetConnected();
			Logger.debug(String.format("AutoReregister enabled: %b internet: %b invalidRegAttempts: %d", VippieApplication.autoReregister, internetConnection, VippieApplication.failedRegistrationCount));					
			if (VippieApplication.autoReregister && internetConnection) {
				scheduleReregister();
			} else {
				if(VippieApplication.reregisterTimer != null)
					VippieApplication.reregisterTimer.onRegistrationFailed();
			}
		}
		
		}
		if (currentStatus != regStatus) {
			// Update status bar icon - registered/unregistered 
			NotificationHelper.showRegisterNotification(VippieApplication.appContext);
		}
	}
	
	/**
	 * The count is raised before the check, so failures 1 to 5 retry after 5000 ms and the sixth
	 * onward after 30000 ms. Any pending retry is cancelled first, so only the new one stays
	 * scheduled.
	 */
	private void scheduleReregister() {
		++VippieApplication.failedRegistrationCount;
		int interval = 5000;
		if (VippieApplication.failedRegistrationCount > 5) {
			interval = 30000;
		}
		Logger.debug("Next registration attempt after: " + interval);
		VippieApplication.cancelReregister();
		VippieApplication.scheduleReregister(interval, false);
	}
}
