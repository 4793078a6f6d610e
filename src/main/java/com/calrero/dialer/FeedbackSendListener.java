/*
 * Dialog button listener that reads the input text at click time and passes it to
 * sendInBackground. The button pressed is not checked.
 */
package com.calrero.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

class FeedbackSendListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;
    final EditText input;

    FeedbackSendListener(FeedbackActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();
        activity.sendInBackground(text);
    }
}
