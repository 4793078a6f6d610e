/*
 * Dialog callback that, on confirm, has the fragment submit the typed number with route code -1
 * and then closes the dialog.
 */
package com.calrero.registration.flow;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class CallConfirmDialogListener implements DialogCallback {
    final RegistrationNumberFragment fragment;

    CallConfirmDialogListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... args) {
        fragment.submitNumberForCall();
        dialog.dismiss();
    }
}
