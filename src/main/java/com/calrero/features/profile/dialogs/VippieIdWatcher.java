/*
 * Validates the id field of VippieIdDialog through PasswordValidator.validateUsername. When the
 * input fails, it shows that check's own message and keeps OK disabled until the input passes.
 */
package com.calrero.features.profile.dialogs;

import android.content.Context;
import android.widget.EditText;

import com.calrero.R;
import com.calrero.util.InputValidator;
import com.calrero.util.PasswordValidator;
import com.calrero.util.StringUtils;

class VippieIdWatcher extends InputValidator {

    final VippieIdDialog dialog;

    VippieIdWatcher(VippieIdDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public EditText getInput() {
        return dialog.idInput;
    }

    @Override
    public boolean isValid(String text) {
        // Empty text is invalid and leaves errorMessage untouched, so onInvalid then shows
        // whatever message was stored before.
        boolean isValid = false;
        if (!StringUtils.isEmpty(text)) {
            int messageId = PasswordValidator.validateUsername(text);
            // validateUsername returns a string resource id, and only the
            // set_username_msg_username_correct id counts as valid. The message is formatted with
            // the app name passed twice and stored even when the input is valid.
            isValid = R.string.set_username_msg_username_correct == messageId;

            String appName = dialog.activity.getString(R.string.app_name);
            errorMessage = dialog.activity.getString(messageId, appName, appName);
        }
        return isValid;
    }

    @Override
    public void onValid() {
        dialog.hintView.setText("");
        dialog.okButton.setEnabled(true);
    }

    @Override
    public void onInvalid() {
        dialog.hintView.setText(errorMessage);
        dialog.okButton.setEnabled(false);
    }

    @Override
    protected int getLimit() {
        return -1;
    }

}
