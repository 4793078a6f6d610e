/*
 * Turns the fragment's auto-scroll off when the user starts dragging the list and back on once
 * scrolling stops.
 */
package com.calrero.messages;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollStateListener implements OnScrollListener {

    final MessagesFragment fragment;

    ScrollStateListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // user started scrolling
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // A fling after the drag matches neither branch, so auto-scroll stays off until the
            // list becomes idle.
            fragment.setAutoScroll(false);
        }

        // now stopped scrolling
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Idle is also reported after programmatic scrolls, which re-enables auto-scroll.
            fragment.setAutoScroll(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
        // unused
    }
}
