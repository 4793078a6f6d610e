package com.calrero.registration.flow;

class RunRequestRunnable implements Runnable {
	RunRequestRunnable(RegistrationMessageHandler parent, SmsStateChecker checker) {
		this.parent = parent;
		task = checker;
	}

	final RegistrationMessageHandler parent;
	final SmsStateChecker task;

	@Override
	public void run() {
		// Reads udid when the check runs, so it uses the id from the latest
		// startSession.
		task.checkState(parent.registration.udid);
	}
}
