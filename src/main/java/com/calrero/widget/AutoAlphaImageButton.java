/*
 * Image button that dims itself when disabled, by overriding setEnabled to set its image alpha.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AutoAlphaImageButton extends ImageButton {

    public AutoAlphaImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoAlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlphaImageButton(Context context) {
        super(context);
    }

    /**
     * Alpha on the 0 to 255 scale used while disabled; enabling restores full opacity, 255.
     */
    private int disabledAlpha = 100;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setAlpha(255);
        } else {
            setAlpha(disabledAlpha);
        }
    }
}
