/*
 * Switches the registration mode by calling toggleMode on the host activity, which onAttach
 * requires to be a RegistrationModeListener.
 */
package com.calrero.registration.idaccount;

import android.view.View;

class UseNumberClickListener implements View.OnClickListener {

    final RegistrationIdFragment owner; // explicit reference to the outer class.

    UseNumberClickListener(RegistrationIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.toggleMode();
    }
}
