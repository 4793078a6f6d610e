package com.calrero.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrero.R;

/**
 * Opens the app's Twitter page from the Twitter link of help.
 */
class HelpTwitterTextListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpTwitterTextListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_twitter_link))));
    }

}
