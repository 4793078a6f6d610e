/*
 * Runnable queued by RegistrationEventHandler.onWrongEmail that shows the
 * registration_incorrect_email text as a long toast on the host activity. The rejected address is
 * not included.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class WrongEmailToast implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    WrongEmailToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //Invalid email
        CharSequence str = owner.owner.getText(R.string.registration_incorrect_email);
        Toast.makeText(owner.owner.hostActivity, str, Toast.LENGTH_LONG).show();
    }
}
