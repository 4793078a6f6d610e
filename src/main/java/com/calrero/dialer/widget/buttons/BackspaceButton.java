package com.calrero.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calrero.widget.Button;

/**
 * Dial pad backspace: a click deletes the last character of the number field, a long press clears
 * it.
 */
public class BackspaceButton extends Button {

	private TextView textView;

	public BackspaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean performClick() {
		if (textView != null) {
			CharSequence text = textView.getText();
			if (text.length() > 0) {
				textView.setText(text.subSequence(0, text.length() - 1));
			}
		}
		return super.performClick();
	}

	/**
	 * Clears the field, then reports a click so the Dialpad tells its listener the new number.
	 */
	@Override
	public boolean performLongClick() {
		if (textView != null) {
			textView.setText("");
		}
		performClick();
		return true;
	}
}
