/*
 * Button that applies the GOTHIC.TTF asset font, loaded once into a static field shared by all
 * MainButtons. The font is skipped in edit mode, so previews show the default typeface.
 */
package com.calrero.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calrero.VippieApplication;

public class MainButton extends Button {
    
    private static Typeface typeface;
    
    public MainButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode() == false) {
            applyFont();
        }
    }

    public MainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode() == false) {
            applyFont();
        }
    }

    public MainButton(Context context) {
        super(context);
        if (isInEditMode() == false) {
            applyFont();
        }
    }

    public void applyFont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(VippieApplication.getCachedAssets(), "fonts/GOTHIC.TTF");
        }
        // The style of an existing typeface, such as bold, is kept; otherwise the font is set in
        // its default style.
        if (getTypeface() != null) {
    	    setTypeface(typeface, getTypeface().getStyle());
    	} else {
    	    setTypeface(typeface);
    	}
    }
}
