/*
 * Background thread that first tries to submit the profile email from the given text. Only if that
 * returns true does it call onProfileEmailSubmitted. sendFeedback runs in either case.
 */
package com.calrero.dialer;

class FeedbackPrepareThread extends Thread {
    final FeedbackActivity activity;
    final String text;

    FeedbackPrepareThread(FeedbackActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (activity.submitProfileEmail(text))
            activity.onProfileEmailSubmitted();
        activity.sendFeedback();
    }
}
