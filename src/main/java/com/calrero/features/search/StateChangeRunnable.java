package com.calrero.features.search;

/**
 * Carries one posted state change to the activity handler.
 */
class StateChangeRunnable implements Runnable
{
	final UserAddState handler;
	final int state;
	StateChangeRunnable(UserAddState stateHandler, int state1) {
		this.handler = stateHandler;
		this.state = state1;
	}
	@Override
	public void run() {
		this.handler.setState(this.state);
	}
}
