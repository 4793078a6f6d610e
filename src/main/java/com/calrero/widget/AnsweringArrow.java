/*
 * Variant of the SendingIndicator animation that cycles three arrow bitmaps, optionally rotated.
 * It waits 700 ms between the first frames and 1000 ms before returning to the first. It reuses
 * the base class's frame index and timing fields and only changes which bitmap loadFrame produces.
 */
package com.calrero.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.calrero.R;

public class AnsweringArrow extends SendingIndicator {
    private int rotation = 0;

    public AnsweringArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AnsweringArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnsweringArrow(Context context) {
        super(context);
        init();
    }

    private void init() {
        // These assignments run after the base constructor, which has already loaded the first
        // frame while the base defaults were in place.
        delay = 700;
        lastDelay = 1000;
    }

    @Override
    protected void loadFrame() {
        Resources r = context.getResources();

        switch (frameIndex) {
            case 1:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_arrow_1);
                break;
            case 2:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_arrow_2);
                break;
            case 3:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_arrow_3);
                break;
            default:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_arrow_3);
                break;
        }
        // Only a positive angle rotates, so zero or negative values leave the bitmap as decoded.
        if (rotation > 0) {
            rotateFrame();
        }
    }

    private void rotateFrame() {
        Matrix m = new Matrix();
        m.postRotate(rotation);

        // createBitmap with the matrix returns a new, filtered, rotated bitmap, whose size can
        // differ from the source for angles that are not multiples of 90 degrees.
        frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, true);
    }

    public void setRotation(int rotation) {
        // The new angle takes effect the next time loadFrame runs, not on the frame already shown.
        this.rotation = rotation;
    }
}
