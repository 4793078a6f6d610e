package com.calrero.features.balance.bonus;

/**
 * One bonus of the account: what it is and how much of it is left.
 */
public class BonusItem {
	public final String description;
	public final int amount;

	public BonusItem(String description, int amount) {
		this.description = description;
		this.amount = amount;
	}
}
