package com.calrero.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.calrero.widget.MainTextView;

/**
 * Draws the spanned text (the action bar title) in the app's own font.
 */
public class TitleSpan extends MetricAffectingSpan {

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		Typeface typeface = MainTextView.getCustomTypeface();
		paint.setTypeface(typeface);
		paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
