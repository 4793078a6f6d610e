/*
 * Runnable that shows a long toast with the feedback send error text, using the activity's
 * context. It needs a thread with a looper.
 */
package com.calrero.dialer;

import android.widget.Toast;

import com.calrero.R;

class FeedbackErrorToast implements Runnable {
    final FeedbackActivity activity;

    FeedbackErrorToast(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, activity.getString(R.string.feedback_sent_error), Toast.LENGTH_LONG).show();
    }

}
