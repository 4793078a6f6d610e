/*
 * Handles OK in set-password mode. The new password must pass PasswordValidator and equal the
 * confirmation; otherwise a hint is shown and the dialog stays open. On success the password is
 * stored through PasswordManager and the dialog closes.
 */
package com.calrero.features.profile.dialogs;

import android.view.View;

import com.calrero.R;
import com.calrero.util.PasswordValidator;

class SetPasswordClickListener implements View.OnClickListener {

    final PasswordDialog dialog;

    SetPasswordClickListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newPassword = dialog.newPasswordInput.getText().toString();
        String newPasswordConfirm = dialog.confirmPasswordInput.getText().toString();

        if (!PasswordValidator.isValidPassword(newPassword)) {
            dialog.showHint(dialog.getRequirementHint());
        } else if (!dialog.passwordsMatch(newPassword, newPasswordConfirm)) {
            dialog.showMessage(R.string.passwords_mismatch);
        } else {
            dialog.passwordManager.setPassword(newPassword);
            dialog.dismiss();
        }
    }

}
