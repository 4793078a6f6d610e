/*
 * Runs on the thread that built the adapter and applies a loaded member list to it.
 */
package com.calrero.messages.groupchat.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class MenuHandler extends Handler {
    final GroupMenuAdapter owner;

    MenuHandler(GroupMenuAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                List list = (List) msg.obj;
                // A new ArrayList holds the rows, and the count is taken from the same posted list
                // before the redraw.
                owner.members = new ArrayList(list);
                owner.notifyCount(list);
                owner.notifyDataSetChanged();
                break;
        }
    }
}
