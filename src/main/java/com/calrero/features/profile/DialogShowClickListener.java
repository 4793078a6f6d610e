/*
 * Click handler that shows the AlertDialog passed at construction each time its view is tapped.
 */
package com.calrero.features.profile;

import android.app.AlertDialog;
import android.view.View;

class DialogShowClickListener implements View.OnClickListener {
	final MyProfileActivity profileActivity;
	final AlertDialog dialog;
	
	DialogShowClickListener( MyProfileActivity activity, AlertDialog dialog ) {
		profileActivity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View v ) {
		dialog.show();
	}
}
