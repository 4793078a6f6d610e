package com.calrero.features.tellfriend;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tell-a-friend screen: offers the apps the invitation can be sent with (SMS, e-mail, social
 * apps) and closes; it shows nothing of its own.
 */
public class TellFriendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nobody is named yet: the user picks the app and the recipient.
		new InviteSender(this).inviteByName("");
		finish();
	}
}
