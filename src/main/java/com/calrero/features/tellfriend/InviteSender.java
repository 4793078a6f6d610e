package com.calrero.features.tellfriend;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.calrero.R;
import com.voipswitch.util.Logger;

/**
 * Sends "tell a friend" invitations: an SMS to a number, a share through an app the user picks,
 * or a post on Facebook or Twitter in the browser. The text names the app and its website.
 */
public class InviteSender {

	private final Activity activity;

	public InviteSender(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the SMS app with the invitation addressed to the number.
	 */
	public void sendInvite(String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
		intent.putExtra("sms_body", getMessage());
		start(intent);
	}

	/**
	 * For someone with no number to text (known by name or e-mail address): the user picks the
	 * app; an e-mail address typed is the recipient.
	 */
	public void inviteByName(String name) {
		Logger.debug("InviteSender: inviting " + name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getMessage());
		if (name.indexOf('@') > 0) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] {name});
		}
		start(Intent.createChooser(intent, activity.getString(R.string.more_tell_friends)));
	}

	public void shareOnFacebook() {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
				+ Uri.encode(activity.getString(R.string.dialer_website)))));
	}

	public void shareOnTwitter() {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(getMessage()))));
	}

	private String getMessage() {
		return activity.getString(R.string.tell_friend_message, activity.getString(R.string.app_name),
				activity.getString(R.string.dialer_website));
	}

	private void start(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.warn("InviteSender: no application for " + intent, e);
		}
	}
}
