package com.calrero.service;

import com.voipswitch.util.Logger;

/**
 * Default uncaught-exception handler installed by SipService: logs the crash, releases the SIP
 * engine so the native stack does not outlive the process state, then hands the throwable on to
 * the handler that was installed before.
 */
class CrashReporter implements Thread.UncaughtExceptionHandler {

	private final SipService service;
	private final Thread.UncaughtExceptionHandler previous;

	CrashReporter(SipService service, Thread.UncaughtExceptionHandler previous) {
		this.service = service;
		this.previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger.error("SipService uncaught exception in thread " + thread.getName() + ": " + throwable, throwable);
		try {
			service.deinit();
		} catch (Throwable t) {
			Logger.error("SipService deinit after crash failed: " + t);
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
