/*
 * Handles the dialer fragment's UI messages. Message 5 carries balance text that is drawn into the
 * balance button. Messages 7 and 9 show or hide the add-contact and clear-number icons. Message 10
 * asks the balance provider for a refresh. DialerFragment, BalanceListenerAdapter and
 * DialpadListener2 send these messages.
 */
package com.calrero.dialer;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.VippieApplication;
import com.calrero.features.balance.BalanceProvider;
import com.calrero.features.balance.BalanceEvent;

class BalanceMessageHandler extends Handler {
    final DialerFragment fragment;

    BalanceMessageHandler(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                String state = (String) msg.obj;
                // A balance can arrive after the fragment has been detached, and buildBalanceText
                // needs getActivity and getString, so the text is built only while the fragment is
                // added.
                if (fragment.isAdded()) {
                    SpannableString str = buildBalanceText(state);
                    fragment.balanceButton.setText(str, TextView.BufferType.SPANNABLE);
                }
                break;
            case 7:
                fragment.addContactIcon.setVisibility(View.VISIBLE);
                fragment.clearNumberIcon.setVisibility(View.VISIBLE);
                break;
            case 9:
                fragment.addContactIcon.setVisibility(View.INVISIBLE);
                fragment.clearNumberIcon.setVisibility(View.INVISIBLE);
                break;
            case 10:
                BalanceProvider manager = VippieApplication.getFeatures().getBalanceProvider();
                // No provider means the refresh request is dropped.
                if (manager != null)
                    manager.handleEvent(BalanceEvent.REFRESH);
                break;

        }
    }

    /**
     * Above low density the text becomes title, colon, newline, balance. The title and its colon
     * are colored, and at exactly medium density they are also shrunk to 70%. For example, the
     * title "Balance" gives a span over 0..8, which covers "Balance:". At low density only the raw
     * balance string is shown.
     */
    private SpannableString buildBalanceText(String str) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        String title = fragment.getString(R.string.msg_account_state);
        SpannableString res = new SpannableString(str);
        if (displayMetrics.densityDpi > DisplayMetrics.DENSITY_LOW) {
            res = new SpannableString(title + ":" + "\n" + str);
            res.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.vippie_violet_light)), 0, title.length() + 1, 0);
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                res.setSpan(new RelativeSizeSpan(0.7f), 0, title.length() + 1, 0);
        }
        return res;
    }

}
