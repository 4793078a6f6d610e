package com.calrero.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrero.dialer.DialerFragmentActivity;

/**
 * Opens the dialer and closes the drawer right away instead of waiting for onStop.
 */
class DialerClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    DialerClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Starts the dialer before closing the drawer; the owner must be attached to its activity.
        this.owner.startActivity(new Intent(this.context, DialerFragmentActivity.class));
        this.owner.activity.setDrawerOpen(false);
    }
}
