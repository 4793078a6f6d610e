/*
 * Kinds of purchase that PurchaseHandler.show can present; RECHARGE is the only one.
 */
package com.calrero.purchase;

public enum PurchaseType {

	RECHARGE
	
}
