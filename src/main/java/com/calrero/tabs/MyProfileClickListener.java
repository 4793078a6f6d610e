/*
 * Forwards a drawer click to the owning fragment's openProfile, passing the context it was built
 * with rather than the clicked view.
 */
package com.calrero.tabs;

import android.content.Context;
import android.view.View;

/**
 * Opens the profile screen from the drawer.
 */
class MyProfileClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment owner;

    MyProfileClickListener(MoreFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        this.owner.openProfile(this.context);
    }
}
