/*
 * Sends a click on the drawer's action button or action icon to the drawer listener. In admin mode
 * it asks to delete the group; otherwise it asks to leave it.
 */
package com.calrero.messages.widget;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

    final GroupChatDrawer drawer;

    ActionButtonClickListener(GroupChatDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing.
        if (drawer.drawerListener != null) {
            if (drawer.isAdminMode()) {
                drawer.drawerListener.onDeleteGroup();
            } else {
                drawer.drawerListener.onLeaveGroup();
            }
        }
    }
}
