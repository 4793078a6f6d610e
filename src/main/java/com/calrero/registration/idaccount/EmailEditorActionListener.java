/*
 * Makes the keyboard's send, done or go action on the email field act as a tap on Next, so step 1
 * advances through the same validation path as the button.
 */
package com.calrero.registration.idaccount;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmailEditorActionListener implements TextView.OnEditorActionListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    EmailEditorActionListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            owner.nextButton.performClick();
            // true marks the action as consumed. Any other action id returns false and gets the
            // default handling.
            return true;
        }
        return false;
    }
}
