/*
 * A click handler on the drawer container that does nothing; setting it makes the container take
 * touches, which then do not reach views beneath.
 */
package com.calrero.messages;

import android.view.View;

class GroupChatDrawerClickListener implements View.OnClickListener {

    final Session groupChat;

    GroupChatDrawerClickListener(Session groupChat) {
        this.groupChat = groupChat;
    }

    @Override
    public void onClick(View v) {
    }
}
