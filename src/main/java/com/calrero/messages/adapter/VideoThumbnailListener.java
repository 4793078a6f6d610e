/*
 * Image-load callbacks for a video row's thumbnail. A spinner shows while loading. On success the
 * loaded bitmap becomes the background with a centred play icon on top. onLoadFinished sets a
 * stock play background instead. The spinner is hidden in both end states.
 */
package com.calrero.messages.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calrero.R;

class VideoThumbnailListener extends PositionedImageListener {

    final VideoMessage owner;
    /**
     * Used to reach the spinner; the image itself arrives as the view parameter of each callback.
     */
    final MessageViewHolder holder;
    
	VideoThumbnailListener(VideoMessage owner,
            int position,
            MessageViewHolder holder) {
        // The row position goes to the base class, which keeps it for this load.
        super(position);
        this.owner = owner;
        this.holder = holder;
    }

	@Override
    public void onLoadFinished(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.GONE);
        ImageView attachmentImage = (ImageView) view;
        attachmentImage.setBackgroundResource(R.drawable.bck_video_play);
        attachmentImage.setImageResource(R.drawable.button_attachments_play);
        attachmentImage.setScaleType(ScaleType.CENTER);
    }

    @Override
    public void onLoadStarted(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onLoadSucceeded(String imageUri, View view, Bitmap loadedImage) {
        holder.attachmentSpinner.setVisibility(View.GONE);
        ImageView attachmentImage = (ImageView) view;
        // Passing the resources lets BitmapDrawable scale the bitmap for the screen density.
        attachmentImage.setBackgroundDrawable(new BitmapDrawable(owner.adapterDependencies.context.getResources(), loadedImage));
        attachmentImage.setImageResource(R.drawable.button_attachments_play);
        attachmentImage.setScaleType(ScaleType.CENTER);
    }

}
