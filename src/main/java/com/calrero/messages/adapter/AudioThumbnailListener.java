/*
 * Shows the row's spinner while an audio thumbnail loads and hides it when the load succeeds,
 * fails or is cancelled; the base class forwards these calls only while the view still belongs to
 * the row's position.
 */
package com.calrero.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;

class AudioThumbnailListener extends PositionedImageListener {
    final AudioAttachmentItem item;
    final MessageViewHolder holder;

    AudioThumbnailListener(final AudioAttachmentItem item, final int pos, final MessageViewHolder holder) {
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
        holder.attachmentSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSucceeded(String imageUri, View view, Bitmap loadedImage) {
        holder.attachmentSpinner.setVisibility(View.GONE);
    }
}
