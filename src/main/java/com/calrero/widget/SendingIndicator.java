/*
 * Image view that animates three bitmaps in a loop using a Handler message with code 1. start
 * loads the current frame and calls advanceFrame, but does nothing while such a message is
 * pending. advanceFrame moves frameIndex 1→2→3→1 and posts the next message after delay, or after
 * lastDelay following frame 3. It then reloads the bitmap and redraws. stop, hiding the view or
 * detaching it removes the pending message. Subclasses change the bitmaps by overriding loadFrame,
 * and change the timing through the protected delay fields.
 */
package com.calrero.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrero.R;
import com.voipswitch.util.Logger;

public class SendingIndicator extends ImageView {

    private Handler handler;
    protected Context context;
    protected Bitmap frame;
    protected int delay = 1000;
    protected int lastDelay = 1000;
    protected int frameIndex = 1;

    public SendingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new AnimationHandler(this);
        this.context = context;
        loadFrame();
    }

    public SendingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new AnimationHandler(this);
        this.context = context;
        loadFrame();
    }

    public SendingIndicator(Context context) {
        super(context);
        handler = new AnimationHandler(this);
        this.context = context;
        loadFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            // The current frame is drawn at the top-left before super, so any drawable set on the
            // ImageView is painted over it. In edit mode the frame is not drawn.
            canvas.drawBitmap(frame, 0, 0, null);
        }
        super.onDraw(canvas);
        Logger.log("Odmalowuje indicator");
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void start() {
        // Skipping when a message is pending keeps repeated start calls from scheduling a second
        // message.
        if (!isScheduled()) {
            loadFrame();
            advanceFrame();
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    private boolean isScheduled() {
        return handler.hasMessages(1);
    }

    protected void loadFrame() {
        Resources r = context.getResources();

        switch (frameIndex) {
            case 1:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_sending1);
                break;
            case 2:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_sending2);
                break;
            case 3:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_sending3);
                break;
            default:
                frame = BitmapFactory.decodeResource(r, R.drawable.ic_sending1);
                break;
        }
    }

    final void advanceFrame() {
        // Example with the defaults: frame 1 waits delay, 1000 ms, before frame 2, and frame 3
        // waits lastDelay before frame 1. An index outside 1 to 3 schedules nothing, which ends
        // the loop.
        switch (frameIndex) {
            case 1:
                frameIndex = 2;
                scheduleFrame(delay);
                break;
            case 2:
                frameIndex = 3;
                scheduleFrame(delay);
                break;
            case 3:
                frameIndex = 1;
                scheduleFrame(lastDelay);
                break;
        }

        loadFrame();
        invalidate();
    }

    public void setUpdateDelay(int delay) {
        this.delay = delay;
    }

    private void scheduleFrame(int time) {
        if (handler != null) {
            // Code 1 is the message code that isScheduled and stop look for.
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, time);
        }
    }

    @Override
	public void setVisibility(int visibility) {
		// Hiding stops the scheduling. Making the view visible again does not restart it; start
		// must be called.
		if (visibility != View.VISIBLE) {
			stop();
		}
		super.setVisibility(visibility);
	}
}
