/*
 * Handles the next button: it clears old errors, reformats the typed number for any matched
 * country, then asks for confirmation or marks the length as invalid.
 */
package com.calrero.registration.flow;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final RegistrationNumberFragment fragment;

    NextClickListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearErrors();
        fragment.applyStoredNumber();
        fragment.phoneNumberField.clearFocus();
        // Valid means the normalized number has 5 to 15 digits.
        if (fragment.isPhoneNumberLengthValid()) {
            fragment.showCallConfirmDialog();
        } else {
            fragment.showInvalidNumberError();
        }

    }
}
