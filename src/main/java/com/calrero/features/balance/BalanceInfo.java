/*
 * Immutable value for one balance reading; providers that only have display text pass amount -1
 * and an empty currency.
 */
package com.calrero.features.balance;

public class BalanceInfo {

	public final String text;
	public final double amount;
	public final String currency;
	
	public BalanceInfo(String text, double amount, String currency) {
		this.text = text;
		this.amount = amount;
		this.currency = currency;
	}
	
	
}
