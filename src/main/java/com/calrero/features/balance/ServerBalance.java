/*
 * Balance source that starts a BalanceTask for any event. The task calls notifyListeners once for
 * each data line returned, so listeners may hear several readings per refresh. No reading is
 * stored: getBalance returns a placeholder with text "-1".
 */
package com.calrero.features.balance;

import java.util.concurrent.CopyOnWriteArraySet;

public class ServerBalance implements BalanceProvider {

	
	private CopyOnWriteArraySet<BalanceListener> listeners = new CopyOnWriteArraySet<BalanceListener>();
	
	/* (non-Javadoc)
	 * @see com.calrero.features.balance.BalanceProvider#addListener(com.calrero.features.balance.BalanceListener)
	 */
	@Override
	public void addListener(BalanceListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/* (non-Javadoc)
	 * @see com.calrero.features.balance.BalanceProvider#removeListener(com.calrero.features.balance.BalanceListener)
	 */
	@Override
	public void removeListener(BalanceListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.calrero.features.balance.BalanceProvider#handleEvent(com.calrero.features.balance.BalanceEvent, java.lang.String[])
	 */
	@Override
	public void handleEvent(BalanceEvent event, String... parameters) {
		//the event is ignored, just query the balance
		new BalanceTask(this).execute();
	}
	
	
	/**
	 * Package-private so BalanceTask can push readings; iterating the copy-on-write set lets
	 * listeners unsubscribe during delivery.
	 */
	void notifyListeners(BalanceInfo balance) {
		for (BalanceListener l : listeners) {
			l.onBalanceChanged(balance);
		}
	}

	@Override
	public BalanceInfo getBalance() {
		return new BalanceInfo("-1",-1d,"");
	}
}
