/*
 * Click listener that passes the number currently on the dialpad to DialerFragment.addToContacts.
 */
package com.calrero.dialer;

import android.view.View;

class AddContactListener implements View.OnClickListener {
    final DialerFragment fragment;

    AddContactListener(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void onClick(View view) {
        fragment.addToContacts(fragment.getNumber());
    }

}
