/*
 * Advances from step 1 to step 2 only when the email passes validation. With showMessage false, an
 * invalid address produces no toast, only the inline error.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    NextClickListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clearing focus fires EmailFocusListener, which marks an invalid address inline. Focus
        // then moves to the back button.
        owner.emailField.clearFocus();
        owner.backButton.requestFocus();

        owner.hideKeyboard();
        String email = owner.emailField.getText().toString();
        boolean validEmail = owner.validateEmail(email, false);
        if (validEmail) {
            owner.stepController.showStep(2);
        }
    }
}
