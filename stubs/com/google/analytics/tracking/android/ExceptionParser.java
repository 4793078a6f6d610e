// Stands in for Google Analytics v3's ExceptionParser (com.google.analytics.tracking.android),
// which no registry serves: turns an uncaught exception into the description an exception hit carries.
package com.google.analytics.tracking.android;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
