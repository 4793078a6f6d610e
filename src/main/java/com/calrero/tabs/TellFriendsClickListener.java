package com.calrero.tabs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calrero.features.tellfriend.TellFriendActivity;

/**
 * Opens the tell-a-friend screen and marks the fragment so the drawer closes on stop.
 */
class TellFriendsClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    TellFriendsClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.owner.returningFromSubscreen = true;
        this.owner.startActivity(new Intent(this.context, TellFriendActivity.class));
    }
}
