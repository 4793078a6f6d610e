/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calllog;

/**
 * A row of a call log, known by its id. CallsLogEntry is the full row.
 */
public abstract class CallLogEntry {

    public abstract long getId();
}
