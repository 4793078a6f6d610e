/*
 * Runnable queued by RegistrationEventHandler.onEnd that cancels the shared progress dialog if it
 * is showing, then drops the reference.
 */
package com.calrero.registration.idaccount;

class HideProgressRunnable implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    HideProgressRunnable(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.cancel();

        // Cleared even when the dialog was never shown or had already closed.
        owner.progressDialog = null;
    }
}
