package com.calrero.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrero.R;

/**
 * Opens the app's Facebook page from the Facebook icon of help.
 */
class HelpFbIconListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpFbIconListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_facebook_link))));
    }

}
