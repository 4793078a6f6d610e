package com.calrero.tabs;

import android.content.DialogInterface;

/**
 * "Update" of the obligatory update dialog: opens the app's store page and leaves the app, which
 * this version may no longer use.
 */
class ForcedUpdateClickListener implements DialogInterface.OnClickListener {
    final TabsFragmentActivity activity;

    ForcedUpdateClickListener(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openMarketPage();
        activity.exitApplication();
    }
}
