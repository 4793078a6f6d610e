/*
 * Runnable posted to the handler that hands a finished video thumbnail file and its row holder
 * back to the video item for display.
 */
package com.calrero.messages.adapter;

class ThumbnailCallback implements Runnable {
    final VideoThumbnailTask task;

    ThumbnailCallback(VideoThumbnailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.showThumbnail(task.holder, task.thumbnailFile);
    }
}
