/*
 * Dialog callback that takes the code from its first argument, passes it to the fragment for
 * submission and then closes the dialog.
 */
package com.calrero.registration.flow;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class CodeEnteredDialogListener implements DialogCallback {
    final RegistrationNumberFragment fragment;

    CodeEnteredDialogListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... args) {
        // Expects args to have at least one element that is a String; an empty array or a value of
        // another type throws here.
        String code = (String) args[0];
        fragment.submitVerificationCode(code);
        dialog.dismiss();
    }
}
