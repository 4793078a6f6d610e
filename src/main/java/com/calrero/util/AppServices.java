/*
 * Routes Logger output into the log file that the settings name, from initialize until shutdown;
 * both methods lock the class, so opening and closing never interleave.
 */
package com.calrero.util;

import android.content.Context;

import com.calrero.VippieApplication;
import com.voipswitch.logging.LogStorage;
import com.voipswitch.util.LogSink;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * App-wide services started with the app: the log file that Logger writes to besides the
 * system log.
 */
public class AppServices
{
	private static LogStorage logStorage;

	public static synchronized void initialize(Context context) {
		File file = VippieApplication.getSettings().getLogFile();
		// Repeated calls keep the file already open; no file in the settings means no file
		// logging.
		if (logStorage == null && file != null) {
			try {
				logStorage = new LogStorage(file);
				Logger.setSink(new LogSink(logStorage));
			} catch (IOException e) {
				Logger.warn("AppServices: no log file: " + e);
			}
		}
	}

	public static synchronized void shutdown() {
		if (logStorage != null) {
			// Logger is moved off the storage before it closes, so no line goes to a closed file.
			Logger.setSink(new LogSink());
			try {
				logStorage.close();
			} catch (IOException e) {
				Logger.warn("AppServices: closing the log file: " + e);
			}
			logStorage = null;
		}
	}
}
