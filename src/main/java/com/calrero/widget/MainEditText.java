/*
 * Edit text that uses the GOTHIC.TTF asset font, cached in a static field after the first load and
 * shared by all instances.
 */
package com.calrero.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calrero.VippieApplication;

public class MainEditText extends EditText {
    
    private static Typeface typeface;

    public MainEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode() == false) {
            applyFont();
        }
    }

    public MainEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode() == false) {
            applyFont();
        }
    }

    public MainEditText(Context context) {
        super(context);
        if (isInEditMode() == false) {
            applyFont();
        }
    }

    public void applyFont() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(VippieApplication.getCachedAssets(), "fonts/GOTHIC.TTF");
        }
        
        // Unlike MainButton, the typeface is set without carrying over the current style, so bold
        // or italic from XML is not reapplied.
        setTypeface(typeface);
    }

}
