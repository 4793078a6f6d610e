/*
 * Text watcher that hides the activity's background view while the text is non-empty and shows it
 * again once the text is empty. Only onTextChanged does anything.
 */
package com.calrero.dialer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.backgroundView.setVisibility(View.INVISIBLE);
        } else {
            activity.backgroundView.setVisibility(View.VISIBLE);
        }
    }
}
