/*
 * Validates the email field when it loses focus and sets or clears its inline error.
 * readForm(false) only reads the fields, so no toast appears here.
 */
package com.calrero.registration.idaccount;

import android.view.View;

import com.calrero.R;

class EmailFocusListener implements View.OnFocusChangeListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    EmailFocusListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            RegistrationForm form = owner.readForm(false);
            if (!owner.isValidEmail(form.email)) {
                String errorMessage = owner.getString(R.string.registration_invalid_email);
                owner.emailField.setError(errorMessage);
            }
            else {
                // A null error removes a message left from an earlier invalid entry.
                owner.emailField.setError(null);
            }
        }
    }
}
