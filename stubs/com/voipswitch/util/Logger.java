/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static logging facade. Every line goes to android.util.Log under one tag and, when a sink is
 * installed with setSink, to that sink too. The one-letter names are the short forms the app
 * also calls: b = verbose, c = debug, d = debug with a cause, e = error.
 */
public final class Logger {

    public static final String TAG = "Calrero";

    private static volatile LogSink sink;

    private Logger() {
    }

    public static void setSink(LogSink logSink) {
        sink = logSink;
    }

    private static void log(int priority, String message, Throwable cause) {
        String text = message == null ? "null" : message;
        if (cause != null) {
            text = text + '\n' + Log.getStackTraceString(cause);
        }
        LogSink current = sink;
        if (current != null) {
            current.write(priority, TAG, text);
        } else {
            Log.println(priority, TAG, text);
        }
    }

    private static String describe(Throwable cause) {
        return cause == null ? "null" : cause.toString();
    }

    public static void trace(String message) {
        log(Log.VERBOSE, message, null);
    }

    public static void trace(Throwable cause) {
        log(Log.VERBOSE, describe(cause), cause);
    }

    public static void verbose(String message) {
        log(Log.VERBOSE, message, null);
    }

    public static void verbose(Throwable cause) {
        log(Log.VERBOSE, describe(cause), cause);
    }

    public static void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void debug(Throwable cause) {
        log(Log.DEBUG, describe(cause), cause);
    }

    public static void debug(String message, Throwable cause) {
        log(Log.DEBUG, message, cause);
    }

    public static void debugWithCause(String message, Throwable cause) {
        log(Log.DEBUG, message, cause);
    }

    public static void info(String message) {
        log(Log.INFO, message, null);
    }

    public static void info(Throwable cause) {
        log(Log.INFO, describe(cause), cause);
    }

    public static void info(String message, Throwable cause) {
        log(Log.INFO, message, cause);
    }

    public static void warn(String message) {
        log(Log.WARN, message, null);
    }

    public static void warn(Throwable cause) {
        log(Log.WARN, describe(cause), cause);
    }

    public static void warn(String message, Throwable cause) {
        log(Log.WARN, message, cause);
    }

    public static void error(String message) {
        log(Log.ERROR, message, null);
    }

    public static void error(Throwable cause) {
        log(Log.ERROR, describe(cause), cause);
    }

    public static void error(String message, Throwable cause) {
        log(Log.ERROR, message, cause);
    }

    /** A plain line at info level. */
    public static void log(String message) {
        log(Log.INFO, message, null);
    }

    public static void exception(Throwable cause) {
        log(Log.ERROR, describe(cause), cause);
    }

    public static void logException(Throwable cause) {
        log(Log.ERROR, describe(cause), cause);
    }

    public static void logException(String message, Throwable cause) {
        log(Log.ERROR, message, cause);
    }

    public static void b(String message) {
        verbose(message);
    }

    public static void c(String message) {
        debug(message);
    }

    public static void c(Throwable cause) {
        debug(cause);
    }

    public static void c(String message, Throwable cause) {
        debug(message, cause);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void d(String message, Throwable cause) {
        debug(message, cause);
    }

    public static void e(String message) {
        error(message);
    }

    /**
     * Text of a throwable with its stack trace, headed by where it came from (a file or thread
     * name) and followed by an optional note.
     */
    public static String describe(String source, Throwable cause, String note) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        writer.print(source);
        writer.print(": ");
        if (cause != null) {
            cause.printStackTrace(writer);
        } else {
            writer.println("null");
        }
        if (note != null && note.length() > 0) {
            writer.println(note);
        }
        writer.flush();
        return out.toString();
    }

    public static String formatException(String threadName, Throwable cause, String note) {
        return describe("Thread " + threadName, cause, note);
    }
}
