/*
 * Forwards balance changes from the balance provider to the dialer fragment's handler as message 5
 * carrying the balance text, so the button is updated by BalanceMessageHandler on that handler's
 * thread. Bonus list changes are ignored.
 */
package com.calrero.dialer;

import java.util.concurrent.CopyOnWriteArrayList;

import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;

class BalanceListenerAdapter implements BalanceListener {
    final DialerFragment fragment;

    BalanceListenerAdapter(DialerFragment caller) {
        fragment = caller;
    }

    @Override
    public void onBalanceChanged(BalanceInfo balance) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(5, balance.text));
    }

    @Override
    public void onBonusChanged(CopyOnWriteArrayList list) {
    }

}
