/*
 * Click handler for the never-got-a-code label: before a code is requested it offers the SMS
 * confirm dialog, and after that it opens manual code entry.
 */
package com.calrero.registration.flow;

import android.view.View;

class NeverGetCodeClickListener implements View.OnClickListener {
    final RegistrationNumberFragment fragment;

    NeverGetCodeClickListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.codeRequested) {
            fragment.showSmsConfirmDialog();
        } else {
            fragment.showCodeEntryDialog();
        }
    }
}
