/*
 * Handler that runs the base handling first and then applies status and note messages to the
 * owner's status controller. When the owner's SIP address is unset, it applies cleared values
 * instead.
 */
package com.calrero.messages;

import android.os.Message;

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
                if (!owner.isAddressUnset(owner.sipAddress)) {
                    owner.statusController.setStatus(msg.arg1);
                } else {
                    owner.statusController.setTyping(false);
                }
                break;
            case 4:
                String note = (String) msg.obj;
                if (!owner.isAddressUnset(owner.sipAddress)) {
                    owner.statusController.setNote(note);
                } else {
                    owner.statusController.setNote("");
                }
                break;
        }
    }
}
