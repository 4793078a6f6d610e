/*
 * Delayed task that moves focus to the owner's message input and then shows the keyboard. It does
 * nothing while that input is null.
 */
package com.calrero.messages;

class FocusRunnable implements Runnable {
    final CallingFragment owner;

    FocusRunnable(CallingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.messageInput != null) {
            owner.messageInput.requestFocus();
            owner.showKeyboard();
            owner.showKeyboard();
        }
    }
}
