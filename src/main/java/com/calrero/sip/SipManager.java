package com.calrero.sip;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipEngine;

/**
 * Owns the app's one SIP engine facade (VippieApplication.getSipManager()).
 */
public class SipManager {

	private static SipEngine engine;

	public static synchronized SipEngine getEngine() {
		if (engine == null) {
			engine = new SipEngine(VippieApplication.getAppContext());
		}
		return engine;
	}
}
