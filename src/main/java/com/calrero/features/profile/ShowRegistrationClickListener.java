/*
 * Replaces the whole activity content with a new ChangeNumberFragment, tagged with its simple
 * class name.
 */
package com.calrero.features.profile;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calrero.registration.flow.ChangeNumberFragment;

class ShowRegistrationClickListener implements View.OnClickListener {

	final MyProfileActivity activity;
	
	ShowRegistrationClickListener(MyProfileActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(View v) {
		final ChangeNumberFragment fragment = new ChangeNumberFragment();
		// This is a support-library transaction, so the activity must be a FragmentActivity.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(android.R.id.content, fragment, ChangeNumberFragment.class.getSimpleName());
		// commit() schedules the replace asynchronously and throws IllegalStateException if the
		// activity has already saved its state.
		ft.commit();
	}
}
