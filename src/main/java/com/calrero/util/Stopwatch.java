/*
 * Times one step in wall-clock milliseconds and logs it at debug level under its label; call
 * start, then stop, then log.
 */
package com.calrero.util;

import com.voipswitch.util.Logger;

/**
 * Measures how long a step takes and logs it.
 */
public class Stopwatch
{
	private final String label;
	private long started;
	private long elapsed;

	public Stopwatch(String label) {
		this.label = label;
	}

	public Stopwatch start() {
		started = System.currentTimeMillis();
		return this;
	}

	public Stopwatch stop() {
		// A log before stop reports 0 or the previous run's time.
		elapsed = System.currentTimeMillis() - started;
		return this;
	}

	public void log() {
		Logger.debug("Stopwatch: " + label + " took " + elapsed + " ms");
	}
}
