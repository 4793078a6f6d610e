/*
 * Re-checks the new-password length against 6 on each edit. For example, five characters disable
 * the confirmation field and show the requirement hint. Six or more characters, counted raw
 * including spaces, enable it and clear the hint.
 */
package com.calrero.features.profile.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches that the new password has at least 6 characters.
 */
class PasswordLengthWatcher implements TextWatcher {

    final PasswordDialog dialog;

    PasswordLengthWatcher(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.length() >= 6) {
            dialog.confirmPasswordInput.setEnabled(true);
            dialog.showHint("");
        } else {
            dialog.confirmPasswordInput.setEnabled(false);
            dialog.showHint(dialog.getRequirementHint());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
