/*
 * Adapter used by CallsLogFragment; it only keeps a reference to the fragment and passes its flags
 * to CallLogListAdapter.
 */
package com.calrero.calllog;

import android.content.Context;

class CallsLogListAdapter extends CallLogListAdapter {
    final CallsLogFragment owner;

    CallsLogListAdapter(CallsLogFragment owner, Context context, boolean isLongClickEnabled, boolean groupByDay) {
        super(context, isLongClickEnabled, groupByDay);
        this.owner = owner;
    }


}
