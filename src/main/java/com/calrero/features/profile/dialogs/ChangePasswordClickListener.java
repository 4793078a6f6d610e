/*
 * Handles the OK tap of the password dialog in change mode. It reads the old, new and confirmation
 * fields and stops at the first failed check, showing a hint. Only when every check passes does it
 * ask the dialog's PasswordManager to change the password and close the dialog.
 */
package com.calrero.features.profile.dialogs;

import android.view.View;

import com.calrero.R;
import com.calrero.util.PasswordValidator;
import com.calrero.util.StringUtils;

class ChangePasswordClickListener implements View.OnClickListener {

    final PasswordDialog dialog;

    ChangePasswordClickListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = dialog.oldPasswordInput.getText().toString();
        String newPassword = dialog.newPasswordInput.getText().toString();
        String newPassConf = dialog.confirmPasswordInput.getText().toString();

        // The checks run in this order and only the first failure is shown. A blank confirmation
        // gets the same message as a blank new password.
        if (StringUtils.isEmpty(oldPassword)) {
            dialog.showHint(dialog.activity.getString(R.string.please_enter_your_old_password));
        } else if (StringUtils.isEmpty(newPassword)) {
            dialog.showMessage(R.string.new_password_field_cannot_be_blank_);
        } else if (!PasswordValidator.isValidPassword(newPassword)) {
            dialog.showHint(dialog.getRequirementHint());
        } else if (StringUtils.isEmpty(newPassConf)) {
            dialog.showMessage(R.string.new_password_field_cannot_be_blank_);
        } else if (!dialog.passwordsMatch(newPassword, newPassConf)) {
            dialog.showMessage(R.string.new_passwords_mismatch);
        } else {
            dialog.passwordManager.changePassword(oldPassword, newPassword);
            dialog.dismiss();
        }
    }

}
