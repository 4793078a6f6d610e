package com.calrero.messages;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.voipswitch.messaging.ChatThread;

class ThreadItemClickListener implements OnItemClickListener {

    final ConversationController controller;

    ThreadItemClickListener(ConversationController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // get list item
        ChatThread thread = controller.adapter.getItem(position);

        // open thread
        controller.openThread(thread);

    }
}
