/*
 * Text view with the app font that shrinks its text size so the whole text fits on one line within
 * the view width. Measuring, text changes and width changes each call fitTextToWidth. That method
 * keeps the maximum size when the text fits, and otherwise binary-searches sizes between the
 * minimum and maximum using a separate Paint.
 */
package com.calrero.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.calrero.ui.DensityUtil;

public class TextLengthDependantTextView extends MainTextView {
    private Paint measurePaint;
    private Context context;

    protected int maxSizePx = 40;
    protected int maxSizeDp = 40;
    protected int minSizePx = 8;

    public TextLengthDependantTextView(Context context) {
        super(context);
        initSizes();
    }

    public TextLengthDependantTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initSizes();
    }

    private void initSizes() {
        measurePaint = new Paint();
        // measurePaint is a copy, so trial sizes during the search never change how the view
        // draws.
        measurePaint.set(this.getPaint());

        // Both limits are stored in pixels; maxSizeDp and 8 dp are converted by
        // DensityUtil.toPixels with the stored context.
        maxSizePx = DensityUtil.toPixels(context, maxSizeDp);
        minSizePx = DensityUtil.toPixels(context, 8);
    }

    // Binary search for the largest text size that still fits the available width
    private void fitTextToWidth(String text, int maxWidth) {

        if (maxWidth > 0) {
            // Padding is subtracted so that only the text area is compared with the measured text
            // width.
            int availableWidth = maxWidth - this.getPaddingLeft() - this.getPaddingRight();

            measurePaint.set(this.getPaint());
            measurePaint.setTextSize(maxSizePx);

            if (measurePaint.measureText(text) > availableWidth) {

                float lowerThreshold = minSizePx;
                float upperThreshold = maxSizePx;
                float failSafe = upperThreshold;
                float newTextSize;

                int iter = 0;

                // Example: limits of 8 and 40 px first try 24, then the gap halves to 16, 8, 4, 2
                // and 1, ending after five steps. lowerThreshold then holds a size that measured
                // narrower than the width, or the minimum if no tested size did.
                while (upperThreshold - lowerThreshold > 1.0f) {
                    newTextSize = (upperThreshold + lowerThreshold) / 2;
                    measurePaint.setTextSize(newTextSize);

                    // A text width equal to the available space counts as too wide.
                    if (measurePaint.measureText(text) >= availableWidth) {
                        upperThreshold = newTextSize;
                    } else {
                        lowerThreshold = newTextSize;
                    }

                    iter++;
                }

                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerThreshold);
            } else {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSizePx);
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        int height = getMeasuredHeight();

        String text = this.getText().toString();

        fitTextToWidth(text, specSize);

        // The measured width becomes the spec size whatever its mode, and the height from super is
        // kept.
        setMeasuredDimension(specSize, height);
    }

    @Override
    // Refit the text whenever it changes
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change refits the text; height changes are ignored.
        if (w != oldw) {
            fitTextToWidth(this.getText().toString(), w);
        }
    }

    public void setMaxSizeInDP(int size) {
        // Only the stored limit changes; the text is refit on the next measure, text change or
        // width change.
        maxSizePx = DensityUtil.toPixels(context, size);
    }
}
