/*
 * Click listener that asks a ChangeNumberFragment to hide its code section.
 */
package com.calrero.registration.flow;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ChangeNumberFragment activity;

    RetryClickListener(ChangeNumberFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideCodeSection();
    }
}
