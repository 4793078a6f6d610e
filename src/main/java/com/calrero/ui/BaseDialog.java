package com.calrero.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * App dialog: a title line above a content area into which subclasses inflate their layout.
 */
public abstract class BaseDialog extends Dialog {

	protected final LinearLayout dialogRoot;
	protected final TextView titleView;
	private final FrameLayout contentFrame;

	public BaseDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = DensityUtil.toPixels(activity, 12);
		dialogRoot = new LinearLayout(activity);
		dialogRoot.setOrientation(LinearLayout.VERTICAL);

		titleView = new TextView(activity);
		titleView.setTextSize(18);
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setVisibility(View.GONE);
		dialogRoot.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		contentFrame = new FrameLayout(activity);
		dialogRoot.addView(contentFrame, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(dialogRoot);
	}

	/**
	 * Also reached through setTitle(int); a null or empty title hides the title line.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTitleVisible(boolean visible) {
		titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the content area with the layout and returns the inflated view.
	 */
	public View inflateContent(int layoutRes) {
		View content = getLayoutInflater().inflate(layoutRes, contentFrame, false);
		setContent(content);
		return content;
	}

	protected void setContent(View content) {
		contentFrame.removeAllViews();
		contentFrame.addView(content);
	}
}
