// Stands in for Google Analytics v3's ExceptionReporter (com.google.analytics.tracking.android),
// which no registry serves: an uncaught-exception handler that sends a fatal exception hit through
// the tracker and then hands the exception on to the handler it replaced.
package com.google.analytics.tracking.android;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final EasyTracker tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private ExceptionParser parser;

    public ExceptionReporter(EasyTracker tracker, Thread.UncaughtExceptionHandler previous) {
        this.tracker = tracker;
        this.previous = previous;
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String description = parser != null
                    ? parser.getDescription(thread != null ? thread.getName() : null, throwable)
                    : String.valueOf(throwable);
            tracker.send(MapBuilder.createException(description, true).build());
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
