/*
 * Applies one UserAddState layout state when run; postState uses it to defer the change onto the
 * activity handler.
 */
package com.calrero.features.search;

class StateChangeRunnable implements Runnable
{
	final UserAddState stateHandler;
	final int state;
	StateChangeRunnable(UserAddState stateHandler, int state1) {
		this.stateHandler = stateHandler;
		this.state = state1;
	}
	@Override
	public void run() {
		this.stateHandler.setState(this.state);
	}
}
