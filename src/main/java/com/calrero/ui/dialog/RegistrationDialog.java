package com.calrero.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrero.ui.BaseDialog;

/**
 * Dialog with a negative (left) and a positive (right) button under its content. A button with a
 * callback runs it; without one the left button cancels the dialog and the right one dismisses it.
 */
public class RegistrationDialog extends BaseDialog {

	protected final View primaryRow;
	protected final View secondaryRow;
	private final Button negativeButton;
	public final Button positiveButton;

	private DialogCallback leftCallback;
	private DialogCallback rightCallback;

	public RegistrationDialog(Activity activity) {
		super(activity);
		primaryRow = dialogRoot;

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		negativeButton = new Button(activity);
		negativeButton.setText(android.R.string.cancel);
		positiveButton = new Button(activity);
		positiveButton.setText(android.R.string.ok);
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		buttons.addView(negativeButton, half);
		buttons.addView(positiveButton, new LinearLayout.LayoutParams(half));
		dialogRoot.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		secondaryRow = buttons;

		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftCallback != null) {
					leftCallback.onConfirm(RegistrationDialog.this);
				} else {
					cancel();
				}
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightCallback != null) {
					rightCallback.onConfirm(RegistrationDialog.this);
				} else {
					dismiss();
				}
			}
		});
	}

	/** A right button given an action is shown and can be pressed. */
	public void setRightCallback(DialogCallback callback) {
		rightCallback = callback;
		setRightButtonVisible(true);
		setRightButtonEnabled(true);
	}

	public void setLeftCallback(DialogCallback callback) {
		leftCallback = callback;
	}

	/**
	 * @param iconRes drawable shown left of the text, or a value of 0 or less for none
	 */
	public void setPositiveButton(String text, int iconRes, DialogCallback callback) {
		positiveButton.setText(text);
		positiveButton.setCompoundDrawablesWithIntrinsicBounds(iconRes > 0 ? iconRes : 0, 0, 0, 0);
		rightCallback = callback;
		setRightButtonVisible(true);
	}

	public void setRightButtonText(String text) {
		positiveButton.setText(text);
	}

	public void setLeftButtonText(String text) {
		negativeButton.setText(text);
	}

	public void setRightButtonVisible(boolean visible) {
		positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLeftButtonVisible(boolean visible) {
		negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRightButtonEnabled(boolean enabled) {
		positiveButton.setEnabled(enabled);
	}

	/** Shows the drawable in the title line, which it makes visible. */
	public void setIconResource(int iconRes) {
		titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		titleView.setVisibility(View.VISIBLE);
	}
}
