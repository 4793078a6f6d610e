package com.calrero.tabs;

import android.view.View;

/**
 * Tapping the avatar opens the profile screen.
 */
class AvatarClickListener implements View.OnClickListener {
    final MoreFragment owner;

    AvatarClickListener(MoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.openProfile(this.owner.getActivity());
    }
}
