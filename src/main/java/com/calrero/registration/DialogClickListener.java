/*
 * Turns a view click into callback.onConfirm for one fixed dialog, passing no extra values.
 * RegistrationDialogs attaches it to the support email label of the number help dialog.
 */
package com.calrero.registration;

import android.view.View;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

final class DialogClickListener implements View.OnClickListener {
    final DialogCallback callback;
    final RegistrationDialog dialog;
    
    DialogClickListener(DialogCallback callback, RegistrationDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        this.callback.onConfirm(this.dialog);
    }
}
