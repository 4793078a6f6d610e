/*
 * Compresses a bitmap to JPEG, uploads it as the user's avatar and, if the reply is long enough,
 * stores the returned timestamp, sends a status alert, writes a per-account copy and asks the
 * activity's UI handler to refresh the avatar. It reads the activity's status text and handler but
 * does not change the view itself. Temporary files are removed whatever the outcome.
 */
package com.calrero.features.profile;

import android.graphics.Bitmap;

import com.calrero.VippieApplication;
import com.calrero.features.avatar.AvatarLoader;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class AvatarSaveTask implements Runnable {

	final MyProfileActivity activity;
	final Bitmap bitmap;
	
	AvatarSaveTask(MyProfileActivity ctx, Bitmap bitmap) {
		this.activity = ctx;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			final File tempImageFile = new File(
					"/sdcard/SpaceVoIP/avatars/VippieAvatarTemp.jpg");
			final OutputStream fout = new FileOutputStream(tempImageFile);
			try {
			// The compress result is only logged, so the upload still runs when compression
			// returned false.
			Logger.debug("On crop from camera result of saveing: "
					+ bitmap.compress(
							Bitmap.CompressFormat.JPEG,
							95, fout));
			fout.flush();
			} finally {
				fout.close();
			}
			String timestamp = AvatarLoader.uploadAvatar(tempImageFile
					.getPath());
			final AccountInfo appSettings = VippieApplication
					.getSettings();
			// A reply of three characters or fewer counts as failure: nothing is stored and no
			// refresh is posted.
			if (timestamp.length() > 3) {
				// Every T becomes a space before the timestamp is saved and sent.
				timestamp = timestamp.replace("T", " ");
				appSettings.setAvatarTimestamp(timestamp);
				MyProfileActivity.updateAvatarOnServer(ProfileManager
						.buildAlertXml(timestamp,
								activity.statusEdit.getText()
										.toString()));
				final File appAvatarImage = new File(
						"/sdcard/SpaceVoIP/avatars/"
								+ appSettings
										.getAccountId() + "av.jpg");
				final OutputStream foutNew = new FileOutputStream(
						appAvatarImage);
				try {
				bitmap.compress(
						Bitmap.CompressFormat.JPEG, 95,
						foutNew);
				foutNew.flush();
				} finally {
					foutNew.close();
				}

				// The avatar is redrawn from the handler's thread, not from this task.
				activity.uiHandler.post(new AvatarSaveCompleteRunnable(this));
			}
		 } catch (Exception e) {
			 Logger.error("MyProfileActivity: error sending avatar", e);
		 } finally {
			 // Runs after success, failure or a short reply alike, deleting the temp JPEG and the
			 // crop temp file if present.
			 final File tempImageFile = new File("/sdcard/SpaceVoIP/avatars/VippieAvatarTemp.jpg");
			 if (tempImageFile.exists()) {
				 tempImageFile.delete();
			 }
			 final File cropImageFile = new File("/sdcard/SpaceVoIP/avatars/VippieCropTemp.jpg");
			 if (cropImageFile.exists()) {
				 cropImageFile.delete();
			 }
		 }
	}
}
