package com.calrero.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrero.features.search.UserAddActivity;

/**
 * Opens the user search screen and flags the drawer to close once the fragment stops.
 */
class UserAddClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    UserAddClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.owner.returningFromSubscreen = true;
        this.owner.startActivity(new Intent(this.context, UserAddActivity.class));
    }
}
