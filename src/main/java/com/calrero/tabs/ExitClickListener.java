package com.calrero.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calrero.VippieApplication;

/**
 * Exits the application and finishes the hosting activity.
 */
class ExitClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    ExitClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The context must be an Activity or the cast below throws.
        VippieApplication.exitApp();
        ((Activity) this.context).finish();
    }
}
