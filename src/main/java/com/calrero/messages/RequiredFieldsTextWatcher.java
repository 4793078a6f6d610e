package com.calrero.messages;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the watcher's required fields after every edit of one of them.
 */
class RequiredFieldsTextWatcher implements TextWatcher {

    private final RequiredFieldsWatcher owner;

    RequiredFieldsTextWatcher(RequiredFieldsWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateEnabled();
    }
}
