/*
 * Base for chat rows that show an attachment: the constructor derives the attachment, its id, a
 * cache key and a type code from the message once, and bind() drives each row refresh. Binding
 * reads the stored transfer state, lets the subclass fill the content through bindContent, sizes
 * the image view from the screen and the type code, then shows or hides the progress bar.
 * Subclasses load pictures through loadFile or loadImage, which redo the layout with the file path
 * before handing the view to the image loader. They wire taps with bindListeners or
 * showDownloadState, which route clicks back to onContentClick or openAttachment.
 */
package com.calrero.messages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.attachment.Attachment;
import com.calrero.features.attachment.AttachmentUtils;
import com.calrero.ui.DensityUtil;
import com.calrero.util.MediaTypes;
import com.calrero.util.StringUtils;
import com.voipswitch.messaging.ChatMessage;
import com.voipswitch.util.Logger;

import java.io.File;

public abstract class AttachmentItem extends ConversationMessage implements MessageItem {


    /**
     * Options for small images: RGB_565 uses two bytes per pixel instead of four, images stay in
     * the memory cache, and the view is cleared before loading so a recycled row never shows the
     * previous row's picture.
     */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Options for attachment pictures: the attachment background shows while loading, decoding
     * downsamples by powers of two to fit the view, and results are cached in memory and on disk.
     */
    protected static final DisplayImageOptions attachmentOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.background_attachments)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .build();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected AdapterDependencies adapterDependencies;

    protected final Attachment attachment;
    protected final Long attachmentId;
    /**
     * Decimal text of the id followed by the extension string; subclasses use it as the file name
     * in the attachments directory. By Java string concatenation a null id gives a key starting
     * with "null".
     */
    protected final String cacheKey;
    /**
     * Copied into the view holder on every bind; applyLayout reads the holder's copy to pick the
     * sizing.
     */
    protected final int attachmentType;

    protected AttachmentItem(ChatMessage message, AdapterDependencies adapterDependencies) {
        super(message);
        this.adapterDependencies = adapterDependencies;
        this.attachment = Attachment.fromMessage(getMessage().getAttachmentSource());
        this.attachmentId = AttachmentUtils.getId(attachment);
        this.cacheKey = attachmentId + AttachmentUtils.getExtension(attachment);
        this.attachmentType = AttachmentUtils.getType(attachment);
    }

    @Override
    public void bind(View view) {
        // The row's tag must hold a MessageViewHolder, otherwise the cast throws
        // ClassCastException.
        bindView((MessageViewHolder) view.getTag());
    }

    protected void bindView(MessageViewHolder viewHolder) {
        // Read fresh on every bind, so a progress change shows once the adapter refreshes the
        // list.
        Integer attachmentState = VippieApplication.getSipManager().getMessageStore().getAttachmentState(attachmentId);

        // The holder may be recycled from another row, and applyLayout's unknown case rewrites
        // this field, so it is reset from this item first.
        viewHolder.attachmentType = attachmentType;
        bindContent(viewHolder);
        // With no path, an unknown type falls back to square sizing; subclasses that know a file
        // call applyLayout again through loadImage.
        applyLayout(viewHolder, (String) null);
        updateProgress(viewHolder, attachmentState);
    }

    private void updateProgress(MessageViewHolder holder, int state) {
        // Idle and finished both mean no transfer is running; any other state value is used
        // directly as the progress bar level.
        if (state == AttachmentUtils.STATE_IDLE || state == AttachmentUtils.STATE_FINISHED) {
            showProgress(false, holder);
        } else {
            holder.attachmentProgress.setProgress(state);
            showProgress(true, holder);
        }
    }

    private void showProgress(boolean show, MessageViewHolder holder) {
        if (show) {
            holder.attachmentSpinner.setVisibility(View.VISIBLE);
            holder.attachmentProgress.setVisibility(View.VISIBLE);
        } else {
            // Only the progress bar is hidden here; the spinner is driven by the image load
            // listeners and by showDownloadState.
            holder.attachmentProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the image view from the holder's type code: 3 square, 2 wide at 16:9, 1 tall, 0
     * unknown and resolved from filePath, anything else full width with a height equal to the
     * avatar dimension.
     */
    protected void applyLayout(MessageViewHolder viewHolder, String filePath) {
        Display display = ((WindowManager) adapterDependencies.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int maxWidth = computeMaxWidth(display.getWidth());

        android.view.ViewGroup.LayoutParams imgLayoutParams = viewHolder.attachmentImage.getLayoutParams();

        switch (viewHolder.attachmentType) {
            case 3:
                Logger.debug("MessagesListAdapter handle att as square");
                sizeSquare(display, imgLayoutParams);
                break;
            case 2:
                Logger.debug("MessagesListAdapter handle att as horizontal");
                sizeWideRatio(maxWidth, imgLayoutParams);
                break;
            case 1:
                Logger.debug("MessagesListAdapter handle att as vertical");
                sizeSquare(display, imgLayoutParams);
                // sizeSquare runs first so sizeTallRatio has a width to halve; e.g. a square width
                // of 600 becomes 300 wide and 533 high, since 300*16/9 truncates to 533.
                sizeTallRatio(maxWidth, imgLayoutParams);
                break;
            case 0:
                Logger.debug("MessagesListAdapter handle att as unknown");
                if (!StringUtils.isEmpty(filePath)) {
                    // After guessing from the name the layout runs again with a null path; if the
                    // guess is 0 again that pass sets 3, so recursion ends after at most two more
                    // calls.
                    viewHolder.attachmentType = MediaTypes.fromFileName(filePath);
                } else {
                    viewHolder.attachmentType = 3;
                }
                applyLayout(viewHolder, (String) null);
                break;
            // Audio rows set the type to -1, so they always land here.
            default:
                Logger.debug("MessagesListAdapter handle att as default");
                imgLayoutParams.width = maxWidth;
                imgLayoutParams.height = adapterDependencies.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size);
                break;
        }
    }

    private void sizeWideRatio(int maxWidth, android.view.ViewGroup.LayoutParams params) {
        params.width = maxWidth;
        // Height follows at 16:9 with integer division; e.g. 640 wide gives 360 high.
        params.height = (params.width * 9) / 16;
    }

    private int computeMaxWidth(int displayWidth) {
        // Screen width less the avatar size and a 10 dp margin, plus the subclass offset; e.g.
        // 1080 px wide, a 120 px avatar, a 30 px margin and offset 0 give 930.
        return displayWidth - adapterDependencies.context.getResources().getDimensionPixelSize(R.dimen.messages_avatar_size) - DensityUtil.toPixels(adapterDependencies.context, 10) + getWidthOffset();
    }

    private void sizeTallRatio(int maxWidth, android.view.ViewGroup.LayoutParams params) {
        // Halves whatever width the params already hold, so it depends on sizeSquare having run
        // just before; the height then follows at 16:9 tall.
        params.width = (params.width / 2);
        params.height = (params.width * 16) / 9;
    }

    private void sizeSquare(Display display, android.view.ViewGroup.LayoutParams params) {
        // The shorter display side keeps the square within either orientation; e.g. a 1080 by 1920
        // display sizes from 1080.
        int shortestSide = Math.min(display.getWidth(), display.getHeight());
        params.width = computeMaxWidth(shortestSide);
        params.height = params.width;
    }

    /**
     * Starts fetching the attachment; OpenAttachmentListener calls it while the row is in the
     * download state.
     */
    abstract public void openAttachment();

    /**
     * Fills the holder for this attachment kind; bindView calls it before applyLayout, so a type
     * code written to the holder here decides the sizing.
     */
    abstract public void bindContent(MessageViewHolder viewHolder);

    /**
     * Called by ContentClickListener when the message body is tapped once the file is present.
     */
    abstract public void onContentClick();

    /**
     * Pixels added to the computed maximum width; a negative value narrows the row.
     */
    abstract public int getWidthOffset();

    protected void loadFile(MessageViewHolder viewHolder, File attachmentFile) {
        // Turns a local file into a file URI for the image loader.
        loadImage(viewHolder, "file://" + attachmentFile.getAbsolutePath(), false);
    }

    protected void loadImage(final MessageViewHolder viewHolder, String uri, boolean attachmentState) {
        Logger.debug("xxx start inJustDecodeBounds");

        // Stripping the scheme recovers a path so an unknown type can be guessed from the file
        // name; the layout is set before the load starts so the view already has its final size.
        applyLayout(viewHolder, uri.replace("file://", ""));
        // The listener carries the holder's position so callbacks arriving after the view is
        // recycled for another row are dropped.
        imageLoader.displayImage(uri, viewHolder.attachmentImage, attachmentOptions, new ItemImageListener(this, viewHolder.position, viewHolder));
    }

    protected void bindListeners(MessageViewHolder holder) {
        // Ready state: both action buttons are hidden.
        setActionsVisibility(holder, 1);

        // Both long-click listeners return false, so a long press is never consumed.
        holder.messageContainer.setOnLongClickListener(new ContentLongClickListener(this));
        holder.messageContainer.setOnClickListener(new ContentClickListener(this));
        holder.viewButton.setOnLongClickListener(new AttachmentLongClickListener(this));
        // The view button performs a click on the message container, which reaches onContentClick
        // through the listener set just above.
        holder.viewButton.setOnClickListener(new ViewButtonClickListener(this, holder));
    }

    /**
     * Mode 1 hides the action buttons; mode 2 also lets the attachment container wrap its content;
     * other values change nothing.
     */
    private void setActionsVisibility(MessageViewHolder holder, int visibility) {
        switch (visibility) {
            case 1:
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);
                break;

            case 2:
                holder.downloadButton.setVisibility(View.GONE);
                holder.viewButton.setVisibility(View.GONE);

                ViewGroup.LayoutParams lp = holder.attachmentContainer.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;

            default:
                break;
        }
    }

    /**
     * Download state: the image shows a centred download icon, and a tap on the message calls
     * openAttachment instead of onContentClick.
     */
    protected void showDownloadState(MessageViewHolder holder) {
        setActionsVisibility(holder, 2);

        holder.attachmentSpinner.setVisibility(View.GONE);
        holder.attachmentImage.setImageResource(R.drawable.button_attachments_download);
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER);

        // Replaces any ContentClickListener left on this recycled view by an earlier bind.
        holder.messageContainer.setOnClickListener(new OpenAttachmentListener(this));
        holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(this, holder));
    }
}
