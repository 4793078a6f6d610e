/*
 * Opens DetailsActivity with the current profile under the extra key "extraUserProfile"; its
 * result returns to MyProfileActivity's onActivityResult with request code 6.
 */
package com.calrero.features.profile;

import android.content.Intent;
import android.view.View;

class OpenDetailsClickListener implements View.OnClickListener {

	final MyProfileActivity activity;

	OpenDetailsClickListener(MyProfileActivity ctx) {
		this.activity = ctx;
	}

	@Override
	public void onClick(View v) {
		final Intent detailsIntent = new Intent(
				activity.context, DetailsActivity.class);
		detailsIntent.putExtra("extraUserProfile", activity.userProfile);
		activity.startActivityForResult(detailsIntent, 6);
	}

}
