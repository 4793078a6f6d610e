package com.calrero.util;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.tabs.TabsFragmentActivity;
import com.voipswitch.sip.SipUri;

/**
 * A link that opened the app (ACTION_VIEW with a number or address) is carried to the tabs screen,
 * which handles it as a number the user chose: the default action.
 */
public class DeepLinkHandler
{
	private final TabsFragmentActivity activity;

	public DeepLinkHandler(TabsFragmentActivity activity) {
		this.activity = activity;
	}

	public static void forwardDeepLink(Intent from, Intent to) {
		if (Intent.ACTION_VIEW.equals(from.getAction()) && from.getData() != null) {
			to.setAction(Intent.ACTION_VIEW);
			to.setData(from.getData());
		}
	}

	public void handle(Intent intent) {
		Uri data = intent.getData();
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
			String number = data.getSchemeSpecificPart();
			while (number.startsWith("/")) {
				number = number.substring(1);
			}
			intent.setData(null);
			SipUri uri = SipUri.parse(number);
			if (uri == null) {
				// An empty number gets the message the dial pad's check gives.
				Toast.makeText(activity, R.string.empty_number_error, Toast.LENGTH_LONG).show();
				return;
			}
			VippieApplication.handleUri(activity, uri, 0);
		}
	}
}
