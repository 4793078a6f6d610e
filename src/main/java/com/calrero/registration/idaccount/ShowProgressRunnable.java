/*
 * Runnable queued by RegistrationEventHandler.onStart that shows a progress dialog on the host
 * activity and stores it in the handler's progressDialog field, where HideProgressRunnable later
 * finds it.
 */
package com.calrero.registration.idaccount;

import android.app.ProgressDialog;

import com.calrero.R;

class ShowProgressRunnable implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    ShowProgressRunnable(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog = ProgressDialog.show(owner.owner.hostActivity,
                owner.owner.getText(R.string.profile_progress_title),
                owner.owner.getText(R.string.registration_loging_in));
    }
}
