/*
 * Send-code click handler: text accepted by PasswordUtils.isFourDigitCode moves the step
 * controller to state 9 and starts verification with the normalized number, country code, code and
 * update flag. Any other text sets an error on the code field.
 */
package com.calrero.registration.flow;

import android.view.View;

import com.calrero.R;
import com.calrero.registration.PasswordUtils;

class VerifyCodeClickListener implements View.OnClickListener {
    final RegistrationNumberFragment fragment;

    VerifyCodeClickListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.verificationCodeField.getText().toString();
        if (PasswordUtils.isFourDigitCode(text)) {
            fragment.stepController.setState(9);
            // Nothing is sent when the check fails, so startVerification only ever receives codes
            // that passed isFourDigitCode.
            fragment.registrationHandler.startVerification(fragment.getNormalizedNumber(), fragment.getCountryCode(), text, fragment.updatingNumber);
        } else {
            fragment.verificationCodeField.setError(fragment.getText(R.string.registration_invalid_verification_code));
        }
    }

}
