/*
 * Runnable queued by RegistrationEventHandler.onUsedVippieId that formats the
 * registration_used_vippie_id string with the app name and shows it as a long toast.
 */
package com.calrero.registration.idaccount;

import android.widget.Toast;

import com.calrero.R;

class UsedVippieIdToast implements Runnable {

    final RegistrationEventHandler owner; // explicit reference to the outer class.

    UsedVippieIdToast(RegistrationEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //user name was already taken
        CharSequence str = owner.owner.getString(R.string.registration_used_vippie_id, owner.owner.getString(R.string.app_name));
        Toast.makeText(owner.owner.hostActivity, str, Toast.LENGTH_LONG).show();
    }
}
