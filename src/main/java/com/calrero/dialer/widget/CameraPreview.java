/*
 * Surface view for camera preview that sizes itself to a 4:3 box, about three eighths of the width
 * it is offered. It shrinks to fit the height when needed.
 */
package com.calrero.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class CameraPreview extends SurfaceView {

	private int width = 0;
	private int height = 0;

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    setupSurface();
    }

	public CameraPreview(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    setupSurface();
    }

	private void setupSurface() {
	    getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size is computed on the first measure pass and cached, so later passes reuse it even if
		// the specs change. Example: 800x600 gives width 300 and height 225. With only 200 of
		// height, height becomes 200 and width 266, since integer division drops the fraction.
		if (width == 0 || height == 0) {
			int fullWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int fullHeight = View.MeasureSpec.getSize(heightMeasureSpec);

			width = fullWidth * 3 / 8;
			height = width * 3 / 4;

			if (height > fullHeight) {
				height = fullHeight;
				width = height * 4 / 3;
			}
		}
		setMeasuredDimension(width, height);
    }

}
