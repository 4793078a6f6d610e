package com.calrero.calllog;

import android.content.Context;

/**
 * Binds the base list adapter to the owning fragment.
 */
class CallsLogListAdapter extends CallLogListAdapter {
    final CallsLogFragment owner;

    CallsLogListAdapter(CallsLogFragment owner, Context context, boolean showAllClassType, boolean contactOnlyActive) {
        super(context, showAllClassType, contactOnlyActive);
        this.owner = owner;
    }


}
