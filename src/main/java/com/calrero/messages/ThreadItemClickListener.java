/*
 * Opens the conversation for a tapped row: the row position indexes the controller's threadsList
 * to get the MessageThread, which is passed to openThread. The view and id arguments are ignored,
 * so positions must match the list's entry order.
 */
package com.calrero.messages;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.voipswitch.messages.MessageThread;

class ThreadItemClickListener implements OnItemClickListener {

    final ConversationController controller;

    ThreadItemClickListener(ConversationController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // get list item
        MessageThread thread = controller.threadsList.getEntry(position);

        // open thread
        controller.openThread(thread);

    }
}
