package com.calrero.dialer;

import android.content.Intent;
import android.view.View;

import com.calrero.VippieApplication;

/**
 * Opens the app's web site (the settings' web site address) from the Twitter icon of help.
 */
class HelpTwitterIconListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpTwitterIconListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, VippieApplication.getSettings().getWebsiteUri()));
    }

}
