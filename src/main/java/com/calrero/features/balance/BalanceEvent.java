/*
 * Event kinds a balance provider reacts to: initial registration or a refresh request.
 */
package com.calrero.features.balance;

public enum BalanceEvent {
	ON_REGISTRATION,
	REFRESH,
}
