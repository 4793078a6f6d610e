/*
 * Sends a click on the add-member row or icon to the drawer listener as onAddMember. With no
 * listener set, the click does nothing.
 */
package com.calrero.messages.widget;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {

    final GroupChatDrawer drawer;

    AddMemberClickListener(GroupChatDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        if (drawer.drawerListener != null) {
            drawer.drawerListener.onAddMember();
        }
    }
}
