/*
 * Click listener that asks the host activity, through its RegistrationModeListener, to toggle the
 * registration mode.
 */
package com.calrero.registration.flow;

import android.view.View;

class UseEmailClickListener implements View.OnClickListener {
    final RegistrationNumberFragment fragment;

    UseEmailClickListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.toggleMode();
    }
}
