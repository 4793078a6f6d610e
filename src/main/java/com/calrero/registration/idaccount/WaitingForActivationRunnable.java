/*
 * Runnable queued by RegistrationEventHandler.onWaitingForActivation that opens the fragment's
 * activation dialog with the email and password it captured.
 */
package com.calrero.registration.idaccount;

class WaitingForActivationRunnable implements Runnable {

    final RegistrationEventHandler owner;
    final String email;
    final String password;

    WaitingForActivationRunnable(RegistrationEventHandler owner, String email, String password) {
        this.owner = owner;
        this.email = email;
        this.password = password;
    }

    @Override
    public void run() {
        owner.owner.showActivationDialog(email, password);
    }
}
