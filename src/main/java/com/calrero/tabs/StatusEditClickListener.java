package com.calrero.tabs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.voipswitch.account.AccountInfo;
import com.voipswitch.util.Logger;

/**
 * Opens the profile text editor for the status field when the read-only status box is tapped.
 */
class StatusEditClickListener implements View.OnClickListener {
    final AccountInfo account;
    final Context context;
    final MoreFragment owner;
    final EditText statusField;

    StatusEditClickListener(MoreFragment owner, EditText statusField, AccountInfo account, Context context) {
        this.owner = owner;
        this.statusField = statusField;
        this.account = account;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("DialerTabsFragmentActivity: more edit text clicked");
        this.owner.openProfileEditor(this.statusField, this.account, this.context);
    }
}
