/*
 * On losing focus, checks the password field with validatePassword and reports the result as an
 * inline error on that field instead of a toast.
 */
package com.calrero.registration.idaccount;

import android.view.View;

import com.calrero.R;

class PasswordFocusListener implements View.OnFocusChangeListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    PasswordFocusListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            RegistrationForm form = owner.readForm(false);
            // false suppresses the toast validatePassword would otherwise show, leaving only the
            // inline error.
            boolean validPassword = owner.validatePassword(form.password, false);
            if (!validPassword) {
                String errorMessage = owner.getString(R.string.registration_password_bad);
                owner.passwordField.setError(errorMessage);
            }
            else {
                owner.passwordField.setError(null);
            }
        }
    }
}
