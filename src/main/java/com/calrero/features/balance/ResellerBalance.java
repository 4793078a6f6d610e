/*
 * Balance source that ignores the event type and always starts a ResellerHttpBalance request. That
 * task calls updateBalance with the parsed reading, which stores it and pushes it to each
 * listener. getBalance returns the stored reading, which is null until the first successful
 * response.
 */
package com.calrero.features.balance;

import java.util.concurrent.CopyOnWriteArraySet;

public class ResellerBalance implements BalanceProvider {

	
	private CopyOnWriteArraySet<BalanceListener> listeners = new CopyOnWriteArraySet<BalanceListener>();
	private BalanceInfo balance;
	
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
		new ResellerHttpBalance(this).execute();
	}
	
	
	/**
	 * Package-private so the HTTP task can deliver its result; the value is stored before
	 * listeners run, so a listener calling getBalance sees the new reading.
	 */
	void updateBalance(BalanceInfo balance) {
		this.balance = balance;
		//notify listeners
		for (BalanceListener l :  listeners) {
			l.onBalanceChanged(balance);
		}
	}

	@Override
	public BalanceInfo getBalance() {
		return balance;
	}
	
	
}
