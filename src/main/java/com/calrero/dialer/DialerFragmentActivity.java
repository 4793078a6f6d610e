/*
 * Hosts one DialerFragment by returning it from the createFragment hook; nop takes a View and does
 * nothing.
 */
package com.calrero.dialer;

import android.support.v4.app.Fragment;
import android.view.View;

import com.calrero.SingleFragmentActivity;

public class DialerFragmentActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new DialerFragment();
    }

    public final void nop(View view) {}

}
