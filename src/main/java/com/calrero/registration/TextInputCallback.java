/*
 * Wraps a dialog callback so that confirming forwards the edit field's current text as the only
 * value, dropping any values the dialog itself passed.
 */
package com.calrero.registration;

import android.widget.EditText;

import com.calrero.ui.dialog.DialogCallback;
import com.calrero.ui.dialog.RegistrationDialog;

final class TextInputCallback implements DialogCallback {
    final EditText text;
    final DialogCallback callback;
    
    TextInputCallback(EditText text, DialogCallback callback) {
        this.text = text;
        this.callback = callback;
    }
    
    @Override
    public void onConfirm(RegistrationDialog dialog, Object... values) {
        // The text is read when the dialog is confirmed, not when this callback is built.
        String text = this.text.getText().toString();
        this.callback.onConfirm(dialog, text);
    }
}
