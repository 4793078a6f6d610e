/*
 * Confirm callback for the number help dialog: it asks the fragment to show the code entry dialog
 * and does not call dismiss on the help dialog.
 */
package com.calrero.registration.flow;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class HelpCodeDialogListener implements DialogCallback {
    final RegistrationNumberFragment fragment;

    HelpCodeDialogListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... args) {
        fragment.showCodeEntryDialog();
    }
}
