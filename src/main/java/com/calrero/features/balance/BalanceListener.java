/*
 * Contract through which providers push new balance readings and bonus lists to observers.
 */
package com.calrero.features.balance;

import java.util.concurrent.CopyOnWriteArrayList;

public interface BalanceListener {

	public void onBalanceChanged(BalanceInfo balance);
	public void onBonusChanged(CopyOnWriteArrayList balances);
}
