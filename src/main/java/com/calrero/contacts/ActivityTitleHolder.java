/*
 * Wraps the icon and title views found under a given root view; the icon starts hidden and becomes
 * visible only once setIcon supplies an image.
 */
package com.calrero.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.R;

public class ActivityTitleHolder {
	private ImageView titleIcon;
	protected TextView titleText;

	public ActivityTitleHolder(View root) {
		this.titleIcon = (ImageView) root.findViewById(R.id.activity_title_icon);
		this.titleText = (TextView) root.findViewById(R.id.activity_title);
		setIconVisible(false);
	}

	public void setIcon(int resId) {
		titleIcon.setImageResource(resId);
		setIconVisible(true);
	}

	public void setTitle(String text) {
		titleText.setText(text);
	}

	public void setIconVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden icon takes no layout space.
		titleIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
