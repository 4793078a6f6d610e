/*
 * Text view that sets the KGFallingSlowly.ttf asset font, skipped in edit mode. The font is loaded
 * once into its own static cache, separate from the other font classes.
 */
package com.calrero.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrero.VippieApplication;

public class MinorTextView extends TextView {

	private static Typeface typeface;

	public MinorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (isInEditMode() == false) {
			applyFont();
		}
	}

	public MinorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode() == false) {
			applyFont();
		}
	}

	public MinorTextView(Context context) {
		super(context);

		if (isInEditMode() == false) {
			applyFont();
		}
	}

	public void applyFont() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(VippieApplication.getCachedAssets(), "fonts/KGFallingSlowly.ttf");
		}

		// The style of any existing typeface is not carried over.
		setTypeface(typeface);
	}
}
