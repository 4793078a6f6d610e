/*
 * Checks the user id when its field loses focus and shows the outcome inline. The resource id from
 * checkUsername decides validity, and any non-success id becomes the error text through
 * getErrorMessage.
 */
package com.calrero.registration.idaccount;

import android.view.View;

import com.calrero.R;

class UserLoginFocusListener implements View.OnFocusChangeListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    UserLoginFocusListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // readForm(false) only reads the fields, so no toast appears, and just the user id is
            // used.
            String userId = owner.readForm(false).userId;
            int usernameCheck = RegistrationIdFragment.checkUsername(userId);
            boolean validUsername = (usernameCheck == R.string.set_username_msg_username_correct);
            if (!validUsername) {
                String errorMsg = owner.getErrorMessage(usernameCheck);
                owner.usernameField.setError(errorMsg);
            }
            else {
                owner.usernameField.setError(null);
            }
        }
    }
}
