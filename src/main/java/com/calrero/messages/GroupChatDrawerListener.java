/*
 * Swaps the screen title as the group drawer opens and closes. Opening shows the gc_drawer_open
 * text, and closing restores the subject, or the default title, through getUserLogin.
 */
package com.calrero.messages;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.calrero.R;

class GroupChatDrawerListener implements DrawerLayout.DrawerListener {

    final Session groupChat;

    GroupChatDrawerListener(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        groupChat.showTitle(groupChat.context.getString(R.string.gc_drawer_open));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        groupChat.showTitle(groupChat.getUserLogin());
    }
}
