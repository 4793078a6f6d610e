package com.calrero.purchase;

/**
 * Base class for purchase flows; it holds at most one listener.
 */
public abstract class PurchaseHandler {

	protected PurchaseListener listener;
	
	/**
	 * Sets the listener
	 *
	 * @param listener current listener
	 */
	public void setListener(PurchaseListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Clears the listener
	 */
	public void clear() {
		listener = null;
	}

	/**
	 * Resets the handler 
	 */
	public void reset() {
		// By default a reset only clears the listener; subclasses can add more.
		clear();
	}
	
	/**
	 * Shows purchase of the given type
	 *
	 * @param type current purchase type
	 */
	public abstract void show(PurchaseType type);
	
	/**
	 * @return true if purchase handler is available
	 */
	public abstract boolean isEnabled();
	
}
