/*
 * Common contract for balance sources: manage observers, react to events, and report the latest
 * reading.
 */
package com.calrero.features.balance;

public interface BalanceProvider {

	void addListener(BalanceListener listener);

	void removeListener(BalanceListener listener);
	
	void handleEvent(BalanceEvent event, String... parameters);
	
	BalanceInfo getBalance();

}
