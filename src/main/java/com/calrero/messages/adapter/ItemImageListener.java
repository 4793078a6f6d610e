/*
 * Drives the spinner for attachment image loads: shown when loading starts, hidden when it
 * succeeds, fails or is cancelled. On start it also clears the view's background and sets
 * centre-crop scaling, undoing the centred download icon and background that other states leave on
 * a recycled view.
 */
package com.calrero.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.voipswitch.util.Logger;

class ItemImageListener extends PositionedImageListener {
    final AttachmentItem item;
    final MessageViewHolder holder;

    ItemImageListener(AttachmentItem item, int pos, MessageViewHolder holder) {
        super(pos);
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onLoadFinished(String imageUri, View view) {
        holder.attachmentSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(String imageUri, View view) {
        Logger.debug("MessagesListAdapter onLoadingStarted");
        holder.attachmentSpinner.setVisibility(View.VISIBLE);
        view.setBackgroundDrawable(null);
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadSucceeded(String imageUri, View view, Bitmap loadedImage) {
        holder.attachmentSpinner.setVisibility(View.GONE);
    }
}
