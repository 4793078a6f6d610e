package com.calrero.tabs;

import android.content.DialogInterface;

/**
 * "Exit" of the obligatory update dialog: leaves the app.
 */
class ExitOnUpdateClickListener implements DialogInterface.OnClickListener {
    final TabsFragmentActivity activity;

    ExitOnUpdateClickListener(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitApplication();
    }
}
