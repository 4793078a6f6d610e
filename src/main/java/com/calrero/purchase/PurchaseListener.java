/*
 * Type for listeners that PurchaseHandler stores; it declares no methods.
 */
package com.calrero.purchase;

public interface PurchaseListener {
	
}
