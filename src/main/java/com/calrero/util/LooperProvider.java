package com.calrero.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Starts a background thread with a looper, for handlers that must not run on the main thread.
 */
public class LooperProvider
{
	private final HandlerThread thread;

	public LooperProvider() {
		thread = new HandlerThread("LooperProvider");
		thread.start();
	}

	public Looper getLooper() {
		return thread.getLooper();
	}
}
