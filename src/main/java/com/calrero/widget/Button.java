/*
 * Button with optional press feedback. release clears the pressed flag, vibrates through a
 * Vibrator shared by every instance, and plays a sound from getSoundPool, which subclasses supply.
 * onSizeChanged centres a lone compound icon when the button has no text.
 */
package com.calrero.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;

import com.voipswitch.util.Logger;

public class Button extends android.widget.Button {
    private boolean pressed;
    private int soundIndex = -1;

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Button(Context context) {
        super(context);
    }

    /**
     * This field is static, so setVibrator affects all Buttons, and detaching any one of them
     * clears it for all.
     */
    private static Vibrator vibrator;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable[] dr = getCompoundDrawables();
        // Only icon-only buttons are adjusted. For example, width 100 and a 40 px left icon give
        // left padding 30, which centres the icon. A right icon sets the right padding instead.
        if (dr[0] != null && getText().length() <= 0) {
            setPadding((w - dr[0].getIntrinsicWidth()) / 2, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else if (dr[2] != null && getText().length() <= 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), (w - dr[2].getIntrinsicWidth()) / 2, getPaddingBottom());
        }
    }

    public void setSoundIndex(int index) {
        this.soundIndex = index;
    }

    public void vibrate() {
        Vibrator vibrator = getVibrator();

        if (vibrator != null) {
            vibrator.vibrate(getVibrationTime());
        }
    }

    protected void playSound() {
        SoundPool pool = getSoundPool();
        // This class returns null from getSoundPool, so a sound plays only in subclasses that
        // return a pool, and only after setSoundIndex has set a non-negative id.
        if (pool != null && soundIndex >= 0) {
            // Arguments are left and right volume 1, priority 1, no loop and normal rate;
            // SoundPool returns 0 when playback fails.
            int r = pool.play(soundIndex, 1, 1, 1, 0, 1);
            Logger.e("Button: sound played 0->failed, was: " + r);
        } else {
            Logger.e("Button error playing button sound " + pool + soundIndex);
        }
    }

    public void release() {
        pressed = false;
        vibrate();
        playSound();
    }

    public void onSelected() {}

    public void setPressedState(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressedState() {
        return pressed;
    }

    public boolean isToggleable() {
        return false;
    }

    public static void setVibrator(Vibrator vibrator) {
        Button.vibrator = vibrator;
    }

    public Vibrator getVibrator() {
        return vibrator;
    }

    public int getVibrationTime() {
        return 30;
    }

    public SoundPool getSoundPool() {
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Listeners are cleared on detach, so a reattached button must have them set again.
        setOnTouchListener(null);
        setOnClickListener(null);
        setOnLongClickListener(null);

        vibrator = null;
    }
}
