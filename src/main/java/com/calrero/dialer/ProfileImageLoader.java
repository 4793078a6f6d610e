/*
 * Changes how AvatarLoader shows an avatar. The bitmap is cropped to a circle by
 * MyProfileActivity.makeCircularBitmap, and the view background is set to the transparent color,
 * so nothing is painted behind the circle.
 */
package com.calrero.dialer;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.contacts.AvatarLoader;
import com.calrero.features.profile.MyProfileActivity;

public class ProfileImageLoader extends AvatarLoader {

    @Override
    protected void applyBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(MyProfileActivity.makeCircularBitmap(bitmap));
        imageView.setBackgroundColor(imageView.getContext().getResources().getColor(R.color.transparent));
    }
}
