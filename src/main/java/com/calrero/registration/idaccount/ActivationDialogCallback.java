/*
 * Confirm handler for the email activation dialog that opens the registration activity with the
 * captured id and password, then dismisses the dialog.
 */
package com.calrero.registration.idaccount;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

class ActivationDialogCallback implements DialogCallback {

    final RegistrationIdFragment owner; // explicit reference to the outer class.
    final String userId;
    final String password;

    ActivationDialogCallback(RegistrationIdFragment owner, String userId, String password) {
        this.owner = owner;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... params) {
        // false keeps the host activity open. The new activity is started before the dismiss.
        owner.openRegistrationActivity(userId, password, false);
        dialog.dismiss();
    }
}
