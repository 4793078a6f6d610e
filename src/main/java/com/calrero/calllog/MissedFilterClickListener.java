/*
 * Switches to filter 3, which the loader maps to entry type 2, and marks the missed button as
 * selected.
 */
package com.calrero.calllog;

import android.view.View;

import com.calrero.R;

class MissedFilterClickListener implements View.OnClickListener {
    final CallsLogFragment owner;

    MissedFilterClickListener(CallsLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int type = 3;
        owner.startLoadingThread(type, true);
        owner.selectFilter(R.id.call_log_filter_missed);
    }
}
