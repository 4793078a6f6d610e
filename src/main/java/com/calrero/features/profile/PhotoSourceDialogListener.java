/*
 * Routes the photo-source dialog choice: item 0 starts the camera, and any other index, not only
 * 1, opens the gallery picker.
 */
package com.calrero.features.profile;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

	final MyProfileActivity activity;
	
	PhotoSourceDialogListener(MyProfileActivity ctx) {
		this.activity = ctx;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.launchCamera();
		} else {
			activity.launchGalleryPicker();
		}
	}	
}
