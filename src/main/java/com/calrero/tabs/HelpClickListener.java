package com.calrero.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrero.dialer.HelpActivity;

/**
 * Opens the help screen and marks the fragment so the drawer closes on stop.
 */
class HelpClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    HelpClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Set before starting the activity, so onStop sees it.
        this.owner.returningFromSubscreen = true;
        this.owner.startActivity(new Intent(this.context, HelpActivity.class));
    }
}
