/*
 * Click listener that starts FeedbackActivity, using the help activity's appContext.
 */
package com.calrero.dialer;

import android.content.Intent;
import android.view.View;

class HelpFeedbackListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpFeedbackListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.appContext, FeedbackActivity.class));
    }

}
