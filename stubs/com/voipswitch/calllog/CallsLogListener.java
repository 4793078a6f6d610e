/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calllog;

/**
 * Told after calls were added to or deleted from a CallsLog.
 */
public interface CallsLogListener {

    void onCallsLogChanged();
}
