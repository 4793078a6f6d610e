/*
 * Validates the email field of SetEmailDialog as the user types, using EmailValidator, and mirrors
 * the result in the dialog. A valid address clears the hint and enables OK; an invalid one shows
 * the error text and disables OK.
 */
package com.calrero.features.profile.dialogs;

import android.content.Context;
import android.widget.EditText;

import com.calrero.R;
import com.calrero.util.EmailValidator;
import com.calrero.util.InputValidator;

class EmailInputWatcher extends InputValidator {

    final SetEmailDialog dialog;

    EmailInputWatcher(SetEmailDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public EditText getInput() {
        return dialog.emailInput;
    }

    @Override
    public boolean isValid(String text) {
        return EmailValidator.isValid(text);
    }

    @Override
    public void onValid() {
        dialog.hintView.setText("");
        dialog.okButton.setEnabled(true);
    }

    @Override
    public void onInvalid() {
        dialog.hintView.setText(R.string.my_profile_set_email_error);
        dialog.okButton.setEnabled(false);
    }

    @Override
    protected int getLimit() {
        return -1;
    }

}
