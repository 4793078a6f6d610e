package com.calrero.widget;

/**
 * Supplies a BottomBar's layout and button ids and hears its button events.
 */
public interface BottomBarListener {

	void onButtonPressed(Button button);

	void onRefreshButtons(BottomBar bar);

	int getLayoutId();

	int[] getButtonsIds();
}
