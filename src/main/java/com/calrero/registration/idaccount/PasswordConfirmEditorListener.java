/*
 * Maps the send, done or go keyboard action on the password confirmation field to a tap on the
 * submit button, so full form validation and the registration request run.
 */
package com.calrero.registration.idaccount;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordConfirmEditorListener implements TextView.OnEditorActionListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    PasswordConfirmEditorListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            owner.submitButton.performClick();
            // true consumes the action. Other ids return false so the default handling applies.
            return true;
        }
        return false;
    }
}
