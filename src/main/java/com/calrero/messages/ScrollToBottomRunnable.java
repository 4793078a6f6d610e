/*
 * Moves the fragment's list selection to its item count so the list shows its end, and does
 * nothing if the hosting activity is finishing.
 */
package com.calrero.messages;

class ScrollToBottomRunnable implements Runnable {

    final MessagesFragment fragment;

    ScrollToBottomRunnable(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        if (fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.getListView().setSelection(fragment.getListView().getCount());
    }
};
