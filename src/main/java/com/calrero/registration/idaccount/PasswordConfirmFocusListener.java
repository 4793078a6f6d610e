/*
 * When the confirmation field loses focus, compares it with the password field and sets or clears
 * the mismatch error on the confirmation field. Both values come from readForm(false), which
 * builds the form without validating.
 */
package com.calrero.registration.idaccount;

import android.view.View;

import com.calrero.R;

class PasswordConfirmFocusListener implements View.OnFocusChangeListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    PasswordConfirmFocusListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {

            RegistrationForm form = owner.readForm(false);
            // The comparison is exact String equality, so "abc" and "abc " count as different.
            boolean b = owner.passwordsMatch(form.password, form.confirmPassword);
            if (!b) {
                String errorMessage = owner.getString(R.string.registration_password_not_match);
                owner.passwordConfirmField.setError(errorMessage);
            }
            else {
                owner.passwordConfirmField.setError(null);
            }
        }
    }
}
