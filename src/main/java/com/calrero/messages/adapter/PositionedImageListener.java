/*
 * Maps the image loader's four callbacks onto three for subclasses: start, success, and a shared
 * finish for failure and cancellation. Each callback reads the view's tag as an Integer and
 * compares it with the stored position, so a recycled list row ignores results meant for its
 * earlier position.
 */
package com.calrero.messages.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.voipswitch.util.Logger;

/**
 * Forwards image loading callbacks only while the view's tag still matches
 * the row position this listener was created for.
 */
public abstract class PositionedImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    /**
     * Row position captured at creation and compared with the view tag in every callback.
     */
    private int position;

    public PositionedImageListener(int pos) {
        this.position = pos;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The tag must be an Integer: a null tag makes the unboxing throw and another type makes
        // the cast throw.
        int viewIndex = ((Integer) view.getTag()).intValue();
        if (viewIndex == position) {
            Logger.debug("zxz onStart");
            onLoadStarted(imageUri, view);
        } else {
            Logger.debug("zxz onStartBlocked");
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        int viewIndex = ((Integer) view.getTag()).intValue();
        if (viewIndex == position) {
            // Failure and cancellation both map to onLoadFinished, so subclasses treat them alike.
            onLoadFinished(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int viewIndex = ((Integer) view.getTag()).intValue();
        if (viewIndex == position) {
            Logger.debug("zzz not blocked for pos: " + position);
            onLoadSucceeded(imageUri, view, loadedImage);
        } else {
            Logger.debug("zzz blocked");
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        int viewIndex = ((Integer) view.getTag()).intValue();
        if (viewIndex == position) {
            onLoadFinished(imageUri, view);
        }
    }

    abstract public void onLoadStarted(String imageUri, View view);

    abstract public void onLoadFinished(String imageUri, View view);

    abstract public void onLoadSucceeded(String imageUri, View view, Bitmap loadedImage);
}
