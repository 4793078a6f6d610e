/*
 * Runnable that shows a long toast with the feedback email error text, using the activity's
 * context. Toast.makeText needs a looper thread, so it is meant to be posted there.
 */
package com.calrero.dialer;

import android.widget.Toast;

import com.calrero.R;

class FeedbackEmailErrorToast implements Runnable {
    final FeedbackActivity activity;

    FeedbackEmailErrorToast(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, activity.getString(R.string.feedback_email_sent_error), Toast.LENGTH_LONG).show();
    }

}
