package com.calrero.widget;

/**
 * Told when a CheckableRelativeLayout is checked or unchecked.
 */
public interface OnCheckedChangeListener {

	void onCheckedChanged(CheckableRelativeLayout layout, boolean checked);
}
