/*
 * Handler that runs the base handling first and then applies status and note messages to the
 * owner's title bar. When the owner's SIP address is unset, it applies cleared values instead.
 */
package com.calrero.messages;

import android.os.Message;

import com.calrero.util.StringUtils;

class StatusHandler extends MessagesHandler {
    final MessagesActivity owner;

    StatusHandler(MessagesActivity owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // For what 3 the status comes in arg1; with no address, typing is switched off
                // rather than a status being set.
                if (!StringUtils.isEmpty(owner.sipAddress)) {
                    owner.presenceBar.setStatus(msg.arg1);
                } else {
                    owner.presenceBar.hideTyping();
                }
                break;
            case 4:
                String note = (String) msg.obj;
                if (!StringUtils.isEmpty(owner.sipAddress)) {
                    owner.presenceBar.setPresence(note);
                } else {
                    owner.presenceBar.setPresence("");
                }
                break;
        }
    }
}
