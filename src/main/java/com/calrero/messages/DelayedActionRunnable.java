/*
 * Carries a progress value and a total into a Runnable that, when run, passes both to the
 * fragment's updateProgress.
 */
package com.calrero.messages;

class DelayedActionRunnable implements Runnable {

    final MessagesFragment fragment;
    final int progress;
    final int total;

    DelayedActionRunnable(MessagesFragment fragment, int progress, int total) {
        this.fragment = fragment;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        fragment.updateProgress(progress, total);
    }
};
