/*
 * Runnable queued by RegistrationEventHandler.onWrongUserPass that shows the wrong user or
 * password text as a long toast, using the fragment for the string and the host activity as
 * context.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class WrongUserPassToast implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    WrongUserPassToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CharSequence str = owner.owner.getText(R.string.registration_wrong_user_pass);
        Toast.makeText(owner.owner.hostActivity, str, Toast.LENGTH_LONG).show();
    }
}
