/*
 * Click listener that calls FeedbackActivity.onSendClicked.
 */
package com.calrero.dialer;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSendClicked();
    }

}
