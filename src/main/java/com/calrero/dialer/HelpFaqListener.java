package com.calrero.dialer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calrero.R;

/**
 * Opens the FAQ page from the FAQ row of help.
 */
class HelpFaqListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpFaqListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_faq_link))));
    }

}
