/*
 * Switches to filter 0 (all calls) by starting a loader, and marks the in/out button as selected.
 */
package com.calrero.calllog;

import android.view.View;

import com.calrero.R;

class InFilterClickListener implements View.OnClickListener {
    final CallsLogFragment owner;

    InFilterClickListener(CallsLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int type = 0;
        owner.startLoadingThread(type, true);
        owner.selectFilter(R.id.call_log_filter_in_out);
    }
}
