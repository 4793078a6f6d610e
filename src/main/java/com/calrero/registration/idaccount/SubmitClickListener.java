/*
 * Handles the submit tap: hides the keyboard, reads and validates the whole form with toasts, and
 * starts the asynchronous registration only when every check passed.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    SubmitClickListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideKeyboard();
        RegistrationForm form = owner.readForm(true);
        if (form.valid)
        {
            owner.presenter.registerAsync(form.userId, form.password, form.email);
        }
    }
}
