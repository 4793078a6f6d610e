/*
 * ScrollView with no fading edges. It intercepts a touch only when the standard ScrollView would
 * and a GestureDetector built on ScrollGestureListener also returns true.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    
    private GestureDetector gestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (isInEditMode() == false) {
        	gestureDetector = new GestureDetector(new ScrollGestureListener(this));
        }
        
        setFadingEdgeLength(0);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector sees only events that the ScrollView already
        // wants to intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
