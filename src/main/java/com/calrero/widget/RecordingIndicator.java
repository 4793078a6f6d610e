/*
 * Recording animation built on SendingIndicator. The base class drives the three-frame cycle and
 * its timing, and this class only maps the frame index to the animation_rec bitmaps.
 */
package com.calrero.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.calrero.R;

public class RecordingIndicator extends SendingIndicator {

    public RecordingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecordingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingIndicator(Context context) {
        super(context);
    }

    @Override
    protected void loadFrame() {
        // This override first runs from the base constructor, before any code in this class's
        // constructors.
        Resources r = context.getResources();

        switch (frameIndex) {
            case 1:
                frame = BitmapFactory.decodeResource(r, R.drawable.animation_rec_1);
                break;
            case 2:
                frame = BitmapFactory.decodeResource(r, R.drawable.animation_rec_2);
                break;
            case 3:
                frame = BitmapFactory.decodeResource(r, R.drawable.animation_rec_3);
                break;
            default:
                // Any index outside 1 to 3 falls back to the first recording frame.
                frame = BitmapFactory.decodeResource(r, R.drawable.animation_rec_1);
                break;
        }
    }
}
