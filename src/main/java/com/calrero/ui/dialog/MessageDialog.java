package com.calrero.ui.dialog;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.calrero.ui.DensityUtil;

/**
 * RegistrationDialog showing a text message under the app name, with an OK button only.
 */
public class MessageDialog extends RegistrationDialog {

	private final TextView messageView;

	public MessageDialog(Activity activity) {
		super(activity);
		setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		int padding = DensityUtil.toPixels(activity, 12);
		messageView = new TextView(activity);
		messageView.setPadding(padding, padding, padding, padding);
		// Links in the HTML hints can be followed.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		setContent(messageView);
		setLeftButtonVisible(false);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}
}
