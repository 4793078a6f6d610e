/*
 * Click listener that clears the number typed on the dialer fragment's dialpad.
 */
package com.calrero.dialer;

import android.view.View;

class ClearNumberListener implements View.OnClickListener {
    final DialerFragment fragment;

    ClearNumberListener(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void onClick(View view) {
        fragment.dialpad.clearNumber();
    }

}
