/*
 * Dialog callback that only closes the dialog; the start-group dialog uses it for its right
 * button.
 */
package com.calrero.messages.groupchat.dialog;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

final class DismissAction implements DialogCallback {
    @Override
    public void onConfirm(RegistrationDialog dialog, Object... arguments) {
        dialog.dismiss();
    }
}
