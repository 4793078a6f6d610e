package com.calrero.tabs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.features.profile.MyProfileActivity;
import com.calrero.features.profile.ProfileManager;
import com.voipswitch.util.Logger;

/**
 * Sets the loaded avatar on the UI thread, skipping it when the fragment is no longer added.
 */
class AvatarUpdateTask implements Runnable {
    final AvatarLoadCallback callback;

    AvatarUpdateTask(AvatarLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Drops the update after the fragment is removed so detached views and resources are not
        // used.
        if (!this.callback.owner.isAdded()) {
            Logger.warn("More menu fragment not added, drop avatar set");
            return;
        }
        ImageView img = (ImageView) this.callback.rootView.findViewById(R.id.avatar_image);
        img.setBackgroundDrawable(this.callback.context.getResources().getDrawable(R.drawable.avatar_bg_circle));
        if (img != null) {
            Bitmap profileIcon = ProfileManager.loadPhoto();
            // A photo replaces the placeholder background with transparent; otherwise the circle
            // background stays.
            if (profileIcon != null) {
                img.setImageBitmap(MyProfileActivity.makeCircularBitmap(profileIcon));
                img.setBackgroundColor(this.callback.owner.getResources().getColor(R.color.transparent));
                return;
            }
            img.setBackgroundDrawable(this.callback.context.getResources().getDrawable(R.drawable.avatar_bg_circle));
        }
    }
}
