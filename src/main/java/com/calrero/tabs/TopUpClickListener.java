package com.calrero.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrero.features.recharge.AccountFragmentActivity;

/**
 * Opens the top-up (account) screen and marks the fragment so the drawer closes on stop.
 */
class TopUpClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    TopUpClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.owner.returningFromSubscreen = true;
        this.owner.startActivity(new Intent(this.context, AccountFragmentActivity.class));
    }
}
