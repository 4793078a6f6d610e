/*
 * Runnable queued by RegistrationEventHandler.onAction that shows the connection-problem text as a
 * long toast, reaching the fragment through the handler's owner field for both text and context.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class ConnectionErrorToast implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    ConnectionErrorToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CharSequence str = owner.owner.getText(R.string.registration_problem_with_internet_connection);
        Toast.makeText(owner.owner.hostActivity, str, Toast.LENGTH_LONG).show();
    }
}
