/*
 * Button bar whose layout and button ids come from an optional BottomBarListener. When none is
 * set, it falls back to R.layout.bottom_bar and no ids. Presses mark the button selected and are
 * then forwarded to the listener, and each refresh is reported to it.
 */
package com.calrero.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calrero.R;

public class BottomBar extends ButtonBar {

    private BottomBarListener eventHandler;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BottomBar(Context context) {
        super(context);
        setup(context);
    }

    private void setup(Context context) {
    }

    @Override
    protected void onButtonPressed(Button btn) {
        btn.onSelected();

        if (eventHandler != null) {
            eventHandler.onButtonPressed(btn);
        }
    }

    @Override
    public void refreshButtons() {
        super.refreshButtons();

        if (eventHandler != null) {
            eventHandler.onRefreshButtons(this);
        }
    }

    @Override
    protected int getLayoutId() {
        if (eventHandler != null) {
        	return eventHandler.getLayoutId();
        } else {
        	return R.layout.bottom_bar;
        }
    }

    @Override
    protected int[] getButtonsIds() {
        if (eventHandler != null) {
        	return eventHandler.getButtonsIds();
        } else {
        	return null;
        }
    }

    public void setEventHandler(BottomBarListener eventHandler) {
        this.eventHandler = eventHandler;
        // Refreshing right away lets the bar rebuild with the new handler, which also receives
        // onRefreshButtons.
        refreshButtons();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detaching, the handler is dropped, so later calls use the default layout and null
        // button ids and forward no events.
        eventHandler = null;
    }
}
