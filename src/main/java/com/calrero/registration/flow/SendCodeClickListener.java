/*
 * Bound to the number fragment's back button; a click sets the step controller back to state 1,
 * the state onCreateView sets.
 */
package com.calrero.registration.flow;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final RegistrationNumberFragment fragment;

    SendCodeClickListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.stepController.setState(1);
    }
}
