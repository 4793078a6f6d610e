/*
 * Balance listener that forwards each new balance text to the dialer's UI handler.
 */
package com.calrero.dialer;

import java.util.concurrent.CopyOnWriteArrayList;

import com.calrero.features.balance.BalanceInfo;
import com.calrero.features.balance.BalanceListener;
import com.calrero.features.balance.bonus.BonusItem;

class DialerBalanceListener implements BalanceListener {
	final DialerActivity activity;
	
	DialerBalanceListener(DialerActivity dialerActivity) {
		this.activity  = dialerActivity;
	}
	
	@Override
	public void onBalanceChanged(BalanceInfo info) {
		// The text is not applied here. It is posted as message 5, and DialerHandler sets it on
		// the balance button on the handler's thread.
		activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(5,
				info.text));
	}

	@Override
	public void onBonusChanged(CopyOnWriteArrayList items) {
		for (BonusItem item : (CopyOnWriteArrayList<BonusItem>) items) {
			
		}
	}
}
