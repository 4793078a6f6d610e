/*
 * Keyboard action listener for the phone field: the Next action counts as a tap on the register
 * button, so it goes through NextClickListener's checks.
 */
package com.calrero.registration.flow;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final RegistrationNumberFragment fragment;

    PhoneEditorActionListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fragment.registerButton.performClick();
            // Returning true consumes Next, so the keyboard does not also move focus; other
            // actions return false and keep their default handling.
            return true;
        }
        return false;
    }
}
