/*
 * Attachment row for images: each bind checks the stored transfer state and, when no transfer is
 * running, displays the local file or starts a download for a missing incoming image. Click
 * listeners are attached only once the file exists on disk, and a tap then opens it through an
 * image view intent. Downloads run in ImageDownloadTask, started either from a bind or from a tap
 * in the download state.
 */
package com.calrero.messages.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.attachment.Attachment;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.util.StringUtils;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.util.Logger;

import java.io.File;

public class ImageAttachmentItem extends AttachmentItem {
    protected ImageAttachmentItem(ChatMessage message, AdapterDependencies dependencies) {
        super(message, dependencies);
    }

    @Override
    public void reset(View view) {
        // Puts a recycled row back to attachment defaults before the next bind fills it.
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
        // Arguments: id, two "0" values, cache key, then the extension.
        new ImageDownloadTask(this).execute(new String[]{String.valueOf(attachmentId), "0", "0", cacheKey, AttachmentUtils.getExtension(attachment)});
    }

    @Override
    public void bindContent(MessageViewHolder holder) {
        bindImageState(holder);
    }

    @Override
    public void onContentClick() {
        openImage();
    }

    @Override
    public int getWidthOffset() {
        // No adjustment: image rows use the full computed maximum width.
        return 0;
    }

    private void startViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        adapterDependencies.context.startActivity(intent);
    }

    private void openImage() {
        // An empty key gives no file name to open, so the tap does nothing.
        if (!StringUtils.isEmpty(cacheKey)) {
            String mediaFilePath = "/sdcard/SpaceVoIP/attachments/" + cacheKey;
            Uri uri = Uri.parse("file://" + mediaFilePath);
            Logger.debug("MessagesList: open image" + uri);
            startViewIntent(uri);
        }
    }

    private void bindImageState(MessageViewHolder viewHolder) {
        // The file is loaded or requested first; listeners are attached only if it is already on
        // disk.
        loadAttachment(viewHolder);
        File attachmentFile = new File("/sdcard/SpaceVoIP/attachments/", cacheKey);
        if (attachmentFile.exists()) {
            bindListeners(viewHolder);
        }
    }

    private void loadAttachment(MessageViewHolder holder) {
        String filePath = getMessage().isOutgoing() ? ("/sdcard/SpaceVoIP/attachments/" + cacheKey) : ("/sdcard/SpaceVoIP/attachments/" + cacheKey);
        File attachmentFile = new File(filePath);
        // Parsed again from the message; the state lookup uses this copy's id.
        Attachment attachment = Attachment.fromMessage(getMessage().getAttachmentSource());
        Integer attachmentState = VippieApplication.getSipManager().getMessageStore().getAttachmentState(AttachmentUtils.getId(attachment));
        // While a transfer is running nothing is loaded, and bindView's progress bar shows that
        // state instead.
        if (attachmentState == AttachmentUtils.STATE_IDLE || attachmentState == AttachmentUtils.STATE_FINISHED) {
            if (attachmentFile.exists()) {
                loadFile(holder, attachmentFile);
            } else if (!getMessage().isOutgoing()) {
                String id = String.valueOf(AttachmentUtils.getId(attachment));
                String ext = AttachmentUtils.getExtension(attachment);
                // Same argument order as openAttachment uses.
                new ImageDownloadTask(this).execute(new String[]{id, "0", "0", cacheKey, ext});
            }
        }
    }
}
