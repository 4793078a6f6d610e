package com.calrero.tabs;

import android.content.DialogInterface;

/**
 * "Not now" of the optional update dialog: closes it.
 */
class SkipUpdateClickListener implements DialogInterface.OnClickListener {
    final TabsFragmentActivity activity;

    SkipUpdateClickListener(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
