/*
 * Click listener that opens the account screen through DialerFragment.openAccount.
 */
package com.calrero.dialer;

import android.view.View;

class OpenAccountListener implements View.OnClickListener {
    final DialerFragment fragment;

    OpenAccountListener(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void onClick(View view) {
        fragment.openAccount();
    }

}
