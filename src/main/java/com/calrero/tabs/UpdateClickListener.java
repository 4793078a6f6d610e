package com.calrero.tabs;

import android.content.DialogInterface;

/**
 * "Update" of the optional update dialog: opens the app's store page.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
    final TabsFragmentActivity activity;

    UpdateClickListener(TabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openMarketPage();
    }
}
