package com.calrero.messages.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.attachment.AttachmentInfo;
import com.calrero.features.attachment.AttachmentUtils;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.util.Logger;

import java.io.File;

public class VideoMessage extends AttachmentItem {
    protected VideoMessage(ChatMessage sipMessage,
            AdapterDependencies adapterDependencies) {
        super(sipMessage, adapterDependencies);
    }

    @Override
    public void reset(View view) {
        // Puts the row back to a placeholder image with text and buttons hidden before showVideo
        // runs.
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        
        holder.attachmentImage.setScaleType(ScaleType.CENTER_CROP);
        holder.text.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);
        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);
        holder.messageContainer.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        
    }

    @Override
    public void openAttachment() {
        // SaveAttachmentTask receives three strings in this order: the attachment id, the
        // attachment URL and the cache key.
        new SaveAttachmentTask(this).execute(new String[] { String.valueOf(attachmentId),
                attachment.getUrl(), cacheKey });

    }
    
    @Override
    public void bindContent(MessageViewHolder holder) {
        showVideo(holder);
    }
    
    @Override
    public void onContentClick() {
        openVideo();
    }
    


    @Override
    public int getWidthOffset() {
        return 0;
    }
    
    private void openVideo() {
        final Intent intent = new Intent("android.intent.action.VIEW");
        // Builds the same path that showVideo checks, so a tap opens exactly the file found there.
        final Uri videoURI = Uri.parse("file:///sdcard/SpaceVoIP/attachments/" + cacheKey);
        Logger.debug("MessagesList: open video" + videoURI);
        // The wildcard type lets any installed video player handle the file; startActivity throws
        // ActivityNotFoundException if none exists.
        intent.setDataAndType(videoURI, "video/*");
        adapterDependencies.context.startActivity(intent);
    }
    
    private void showVideo(MessageViewHolder holder) {
        holder.attachmentType = 3;
        // The video background stays visible under a transparent image until a thumbnail replaces
        // it.
        holder.attachmentImage.setBackgroundResource(R.drawable.bck_video);
        holder.attachmentImage.setImageResource(android.R.color.transparent);

        File videoFile = new File("/sdcard/SpaceVoIP/attachments/", cacheKey);

        // The file's presence decides everything; an outgoing video without a local file keeps
        // only the placeholder.
        if (videoFile.exists()) {
            bindListeners(holder);
            prepareThumbnail(holder, videoFile);
        } else if (!getSipMessage().isOutgoing()) {
            showDownloadState(holder);
        }
    }

    private void prepareThumbnail(MessageViewHolder holder,
            File videoFile) {
        File videoThumbFile = thumbnailFile(videoFile);
        Logger.debug("MessagesListAdapter: video thumb file: " + videoThumbFile);
        // A thumbnail already on disk is reused, so generation runs at most once per successful
        // write.
        if (videoThumbFile.exists()) {
            showThumbnail(holder, videoThumbFile);
        } else {
            generateThumbnail(holder, videoFile, videoThumbFile);
        }
    }

    private void generateThumbnail(MessageViewHolder holder, final File videoFile,
            final File videoThumbFile) {
        AttachmentInfo info = AttachmentInfo.parse(getSipMessage().getText());
        // The stored attachment type is unboxed in the comparison below, so it must not be null.
        Integer attachmentType = VippieApplication.getSipManager().getMessageStore().getAttachmentType(AttachmentUtils.getKey(info)); 
        Logger.debug("MessagesListAdapter: getThumbForVideoFile: " + attachmentType);
        // For other attachment types no thumbnail is generated and the video background stays.
        if (attachmentType == AttachmentUtils.TYPE_VIDEO_FILE || attachmentType == AttachmentUtils.TYPE_VIDEO_URL) {
            // Runs on a plain thread so frame extraction does not block the UI; the task also
            // receives the holder.
            new Thread(new VideoThumbnailTask(this,videoFile, videoThumbFile,holder)).start();
        }
    }

    final void showThumbnail(MessageViewHolder holder, final File videoThumbFile) {
        final String videoThumbImageUri = "file://" + videoThumbFile.getAbsolutePath();
        // The listener receives holder.position so its base class can tell whether the row still
        // shows this item when loading ends.
        imageLoader.displayImage(
                videoThumbImageUri,
                holder.attachmentImage,
                defaultOptions,
                new VideoThumbnailListener(this,holder.position,holder));

    }

    private File thumbnailFile(File videoFile) {
        File dir = videoFile.getParentFile();
        String fileName = videoFile.getName();
        int dotIndex = fileName.lastIndexOf(".");
        // For example, "clip.mp4" has its dot at index 4 and gives "_thumbclip" in the same
        // directory. A name without a dot, or with one only at index 0 such as ".mp4", is kept
        // whole, giving "_thumb.mp4".
        fileName = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
        File videoThumbFile = new File(dir + File.separator
                + "_thumb" + fileName);
        return videoThumbFile;
    }

}
