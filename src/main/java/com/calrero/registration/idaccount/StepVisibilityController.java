/*
 * Switches the fragment's form between two layouts by setting the visibility of its rows, buttons
 * and labels. Step 1 shows the country row, email row, Next button, the or label, the use-number
 * button and the activation text. Step 2 shows the user id row, both password rows, the extra row,
 * the submit button and the Back button. Requests are ignored unless the controller is enabled,
 * which the fragment sets on create and resume and clears on pause.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class StepVisibilityController {

    /**
     * The last step applied, starting at 1.
     */
    private int step;
    private boolean active;
    final RegistrationIdFragment owner; // explicit reference to the outer class.

    StepVisibilityController(RegistrationIdFragment owner) {
        this.owner = owner;
        // Starts inactive because the fragment's views are not yet bound when this controller is
        // built.
        active = false;
        step = 1;
    }

    public void enable() {
        active = true;
    }

    public void disable() {
        active = false;
    }

    public void showStep(int step) {
        // While inactive, the call is dropped, not deferred: the step is not recorded and no view
        // changes.
        if (active) {
            this.step = step;
            // Only 1 and 2 are handled. Any other number records the step but leaves every view as
            // it is.
            switch (step) {
                case 1:
                    owner.countryRow.setVisibility(View.VISIBLE);
                    owner.usernameRow.setVisibility(View.GONE);
                    owner.passwordRow.setVisibility(View.GONE);
                    owner.passwordConfirmRow.setVisibility(View.GONE);
                    owner.emailRow.setVisibility(View.VISIBLE);
                    owner.submitButton.setVisibility(View.GONE);
                    owner.nextButton.setVisibility(View.VISIBLE);
                    owner.backButton.setVisibility(View.GONE);
                    owner.orLabel.setVisibility(View.VISIBLE);
                    owner.useNumberButton.setVisibility(View.VISIBLE);
                    owner.extraRow.setVisibility(View.GONE);
                    owner.emailText.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    owner.countryRow.setVisibility(View.GONE);
                    owner.usernameRow.setVisibility(View.VISIBLE);
                    owner.passwordRow.setVisibility(View.VISIBLE);
                    owner.passwordConfirmRow.setVisibility(View.VISIBLE);
                    owner.emailRow.setVisibility(View.GONE);
                    owner.submitButton.setVisibility(View.VISIBLE);
                    owner.nextButton.setVisibility(View.GONE);
                    owner.backButton.setVisibility(View.VISIBLE);
                    owner.orLabel.setVisibility(View.GONE);
                    owner.useNumberButton.setVisibility(View.GONE);
                    owner.extraRow.setVisibility(View.VISIBLE);
                    owner.emailText.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
