/*
 * Keyboard action listener for the verification code field: the Go action becomes a click on the
 * send-code button, so it goes through the same code check.
 */
package com.calrero.registration.flow;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VerificationEditorActionListener implements TextView.OnEditorActionListener {

    final RegistrationNumberFragment fragment;

    VerificationEditorActionListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            fragment.sendCodeButton.performClick();
            // Returning true consumes Go; every other action returns false and keeps its default
            // handling.
            return true;
        }
        return false;
    }
}
