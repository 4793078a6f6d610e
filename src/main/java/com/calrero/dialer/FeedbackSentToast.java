/*
 * Runnable that shows a long toast with the feedback-sent text, using the activity's context. It
 * needs a thread with a looper.
 */
package com.calrero.dialer;

import android.widget.Toast;

import com.calrero.R;

class FeedbackSentToast implements Runnable {
    final FeedbackActivity activity;

    FeedbackSentToast(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.context, activity.getString(R.string.feedback_sent_ok), Toast.LENGTH_LONG).show();
    }

}
