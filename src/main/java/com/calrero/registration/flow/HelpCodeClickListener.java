/*
 * Click listener that opens the fragment's number help dialog, whose confirm action then opens the
 * code entry dialog.
 */
package com.calrero.registration.flow;

import android.view.View;

class HelpCodeClickListener implements View.OnClickListener {
    final RegistrationNumberFragment fragment;

    HelpCodeClickListener(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showNumberHelpDialog();
    }
}
