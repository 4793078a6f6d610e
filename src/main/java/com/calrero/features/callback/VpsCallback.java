/*
 * On construction, picks the service URL: the configured callback base URL when set, otherwise an
 * http URL to the callback page on the account's host.
 */
package com.calrero.features.callback;

import com.calrero.VippieApplication;
import com.calrero.util.AppConfig;
import com.voipswitch.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

public class VpsCallback implements Callback {
	private final String url;
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	
	public VpsCallback() {
		Logger.debug("VPSCallback: <init>");
		// The fallback reads the host from the current settings once, so later host changes are
		// not picked up by this instance.
		url = AppConfig.callbackBaseUrl != null ? 
				AppConfig.callbackBaseUrl :
				"http://"+VippieApplication.getSettings().getHost()+"/vsservices/callback.aspx?";
	}
	
}
