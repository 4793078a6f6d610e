/*
 * Builds a mini-kind thumbnail from a video file, writes it as JPEG at quality 90 to the target
 * file, then posts ThumbnailCallback to the shared handler so the video item shows it. The post
 * happens whether or not the write succeeded.
 */
package com.calrero.messages.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.voipswitch.util.Logger;

import java.io.File;
import java.io.FileOutputStream;

class VideoThumbnailTask implements Runnable {
    final VideoMessage adapter;
    final File videoFile;
    final File thumbnailFile;
    final MessageViewHolder holder;

    VideoThumbnailTask(VideoMessage adapter, File videoFile, File thumbnailFile, MessageViewHolder holder) {
        this.adapter = adapter;
        this.videoFile = videoFile;
        this.thumbnailFile = thumbnailFile;
        this.holder = holder;
    }

    @Override
    public void run() {
        Logger.debug("MessagesListAdapter: obtain bitmap for video thumb");
        // createVideoThumbnail can return null when the video cannot be decoded; compress then
        // throws, the catch below logs it, and the target file stays empty.
        Bitmap videothumb = ThumbnailUtils.
                createVideoThumbnail(videoFile.getPath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

        //save bitmap to the thumbnail file
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(thumbnailFile);
            videothumb.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed here so the stream is released even when compress throws.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Posted only after the stream is closed, so the callback sees the finished file.
        adapter.adapterDependencies.handler.post(new ThumbnailCallback(this));
    }
}
