/*
 * Returns the two-step form from step 2 to step 1, clearing both password fields first so they
 * come back empty.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    BackClickListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        //clear fields
        owner.passwordField.setText("");
        owner.passwordConfirmField.setText("");

        // showStep does nothing while the step controller is disabled, but the fields are cleared
        // either way.
        owner.stepController.showStep(1);
    }
}
