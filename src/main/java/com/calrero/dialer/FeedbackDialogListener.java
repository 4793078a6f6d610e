/*
 * Dialog button listener whose click handler does nothing for any button.
 */
package com.calrero.dialer;

import android.content.DialogInterface;

class FeedbackDialogListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackDialogListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
