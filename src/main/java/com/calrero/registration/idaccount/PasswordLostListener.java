/*
 * A click handler that IdLoginFragment holds; it starts an ACTION_VIEW intent for the web site URI
 * in the app settings, through the fragment.
 */
package com.calrero.registration.idaccount;

import android.content.Intent;
import android.view.View;

import com.calrero.VippieApplication;
import com.voipswitch.util.Logger;

/**
 * Opens the operator's web site, where a lost password is recovered.
 */
class PasswordLostListener implements View.OnClickListener {

	final IdLoginFragment owner;

	PasswordLostListener(IdLoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Failing to start the activity, for example when no app handles the URI, is only logged,
		// so the tap then does nothing.
		try {
			owner.startActivity(new Intent(Intent.ACTION_VIEW, VippieApplication.getSettings().getWebsiteUri()));
		} catch (Exception e) {
			Logger.warn("PasswordLostListener: cannot open the web site", e);
		}
	}
}
