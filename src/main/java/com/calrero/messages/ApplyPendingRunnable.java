/*
 * Wraps the fragment's onAttachRequested call in a Runnable so it can be posted and run later.
 */
package com.calrero.messages;

/**
 * When run, calls the fragment's onAttachRequested.
 */
class ApplyPendingRunnable implements Runnable {

    final MessagesFragment fragment;

    ApplyPendingRunnable(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onAttachRequested();
    }
};
