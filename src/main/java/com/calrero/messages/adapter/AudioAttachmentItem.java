/*
 * Attachment row for audio messages: binding shows a play button over a fixed thumbnail when the
 * file is present locally, or a download state for incoming audio that is missing. A tap in the
 * download state runs SaveAudioTask, which records the file in the message store and refreshes the
 * adapter when the file appears. A tap on a present file starts a view intent with an audio MIME
 * type.
 */
package com.calrero.messages.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrero.R;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.util.Logger;

import java.io.File;

public class AudioAttachmentItem extends AttachmentItem {
    protected AudioAttachmentItem(ChatMessage message, AdapterDependencies adapterDependencies) {
        super(message, adapterDependencies);
    }

    @Override
    public void reset(View view) {
        // Returns a recycled row to attachment defaults: text hidden, container shown, placeholder
        // image, action buttons hidden, message container wrapping its width.
        MessageViewHolder viewHolder = (MessageViewHolder) view.getTag();
        viewHolder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.text.setVisibility(View.GONE);
        viewHolder.attachmentContainer.setVisibility(View.VISIBLE);
        viewHolder.attachmentImage.setImageResource(R.drawable.background_attachments);
        viewHolder.downloadButton.setVisibility(View.GONE);
        viewHolder.viewButton.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = viewHolder.messageContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void openAttachment() {
        // Arguments in order: id, attachment name, cache key; SaveAudioTask reads them by index.
        new SaveAudioTask(this).execute(new String[]{String.valueOf(attachmentId), attachment.getName(), cacheKey});
    }

    @Override
    public void bindContent(MessageViewHolder viewHolder) {
        bindAudioState(viewHolder);
    }

    @Override
    public void onContentClick() {
        playAudio();
    }

    @Override
    public int getWidthOffset() {
        // Subtracts the avatar size once more, so audio rows end up narrower than image rows by
        // one avatar width.
        return -adapterDependencies.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size);
    }

    private void bindAudioState(MessageViewHolder viewHolder) {
        // -1 matches no case in applyLayout, so the default full-width, avatar-height sizing
        // applies.
        viewHolder.attachmentType = -1;
        String filePath = "/sdcard/SpaceVoIP/attachments/" + cacheKey;
        File attachmentFile = new File(filePath);


        viewHolder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Outgoing audio with no local file takes neither branch and keeps the reset defaults.
        if (attachmentFile.exists()) {
            bindListeners(viewHolder);

            loadThumbnail(viewHolder, "drawable://2130837626");
            viewHolder.viewButton.setVisibility(View.VISIBLE);
            viewHolder.viewButton.setImageResource(R.drawable.audio_play);
        } else if (!getMessage().isOutgoing()) {
            showDownloadState(viewHolder);

            loadThumbnail(viewHolder, "drawable://2130837625");
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.downloadButton.setImageResource(R.drawable.audio_play);
        }
    }

    private void playAudio() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same file that bindAudioState checks, given as a file URI.
        Uri uri = Uri.parse("file:///sdcard/SpaceVoIP/attachments/" + cacheKey);
        Logger.debug("MessagesList: open audio" + uri);
        intent.setDataAndType(uri, "audio/*");
        adapterDependencies.context.startActivity(intent);
    }

    private void loadThumbnail(MessageViewHolder viewHolder, String thumbnailUri) {
        // The image is cleared to transparent over a background so the thumbnail loads onto an
        // empty view.
        viewHolder.attachmentImage.setBackgroundResource(R.drawable.bck);
        viewHolder.attachmentImage.setImageResource(android.R.color.transparent);
        imageLoader.displayImage(thumbnailUri, viewHolder.attachmentImage, defaultOptions, new AudioThumbnailListener(this, viewHolder.position, viewHolder));
    }
}
