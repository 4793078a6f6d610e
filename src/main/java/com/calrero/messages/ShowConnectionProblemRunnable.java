/*
 * Shows a long toast with the registration problem text about the internet connection, loaded
 * through the fragment's context. Run it on a thread with a Looper, as Toast requires.
 */
package com.calrero.messages;

import android.widget.Toast;

import com.calrero.R;

class ShowConnectionProblemRunnable implements Runnable {

    final MessagesFragment fragment;

    ShowConnectionProblemRunnable(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        CharSequence message = fragment.context
                .getText(
                        R.string.registration_problem_with_internet_connection);

        Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show();
    }
};
