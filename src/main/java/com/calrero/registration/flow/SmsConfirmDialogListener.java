/*
 * Confirm callback for the dialog shown by showSmsConfirmDialog: it submits the number with route
 * code -2, then dismisses the dialog.
 */
package com.calrero.registration.flow;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class SmsConfirmDialogListener implements DialogCallback {
    final RegistrationNumberFragment fragment;

    SmsConfirmDialogListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... args) {
        fragment.submitNumberForSms();
        dialog.dismiss();
    }
}
