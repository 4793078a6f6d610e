/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.util;

import android.util.Log;

import com.voipswitch.logging.LogStorage;

/**
 * Where Logger's lines end up: always android.util.Log, and also a LogStorage file when one is
 * attached.
 */
public class LogSink {

    private final LogStorage storage;

    public LogSink() {
        this(null);
    }

    public LogSink(LogStorage storage) {
        this.storage = storage;
    }

    public void write(int priority, String tag, String message) {
        Log.println(priority, tag, message);
        if (storage != null) {
            storage.append(priority, tag, message);
        }
    }
}
