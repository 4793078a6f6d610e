/*
 * Runnable queued by RegistrationEventHandler.onUsedEmail that shows the used-email message as a
 * long toast. The email value itself is not shown.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class UsedEmailToast implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    UsedEmailToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CharSequence str = owner.owner.getText(R.string.registration_used_email);
        Toast.makeText(owner.owner.hostActivity, str, Toast.LENGTH_LONG).show();
    }
}
