package com.calrero.dialer;

import android.content.Intent;
import android.view.View;

import com.calrero.VippieApplication;

/**
 * Opens the app's web site (the settings' web site address) from the Facebook icon of help.
 */
class HelpFbIconListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpFbIconListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, VippieApplication.getSettings().getWebsiteUri()));
    }

}
