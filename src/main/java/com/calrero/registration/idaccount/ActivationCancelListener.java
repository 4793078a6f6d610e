/*
 * Handles cancelling the email activation dialog by opening the registration activity with the
 * captured user id and password, leaving the host activity open.
 */
package com.calrero.registration.idaccount;

import android.content.DialogInterface;

class ActivationCancelListener implements DialogInterface.OnCancelListener {

    final RegistrationIdFragment owner;
    final String userId;
    final String password;

    ActivationCancelListener(RegistrationIdFragment owner, String userId, String password) {
        this.owner = owner;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.openRegistrationActivity(userId, password, false);
    }
}
