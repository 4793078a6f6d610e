/*
 * Text view whose font depends on its first styleable attribute. When that attribute is absent, it
 * uses the shared GOTHIC.TTF typeface and keeps the current style; any value gives
 * helvetica_neue_medium instead. setCustomFont and getCustomTypeface are static, so other
 * TextViews can use the same cached font.
 */
package com.calrero.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrero.Styleables;
import com.calrero.VippieApplication;

public class MainTextView extends TextView {

    private static Typeface typeface;

    public MainTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyAttributes(attrs);
        }
    }

    public MainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyAttributes(attrs);
        }
    }

    public MainTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            applyAttributes(null);
        }
    }

    public void applyAttributes(AttributeSet attrs) {
    	// With no attributes, the custom font is set first. The attributes are then still read,
    	// and when index 0 is unset the custom font is applied again.
    	if(attrs == null) setCustomFont(this);

        TypedArray a = getContext().obtainStyledAttributes(attrs,Styleables.MainTextView);
        if(a.getInt(0, -1) == -1) {
            setCustomFont(this);
        } else {
            applyDefaultFont();
        }
        a.recycle();
    }

    private void applyDefaultFont() {
        // Unlike the custom font, this typeface is loaded from assets on every call and is not
        // cached.
        Typeface tf = Typeface.createFromAsset(VippieApplication.getCachedAssets(), "fonts/helvetica_neue_medium.ttf");
        setTypeface(tf);
    }

    public static void setCustomFont(TextView textView){
        getCustomTypeface();
        if (textView.getTypeface() != null) {
            textView.setTypeface(typeface, textView.getTypeface().getStyle());
        } else {
            textView.setTypeface(typeface);
        }
    }

    public static Typeface getCustomTypeface(){
        if (typeface == null) {
            typeface = Typeface.createFromAsset(VippieApplication.getCachedAssets(), "fonts/GOTHIC.TTF");
        }
        return typeface;
    }
}
