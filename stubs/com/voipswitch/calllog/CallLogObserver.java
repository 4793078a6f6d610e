/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.calllog;

/**
 * Told through onCallLogChanged() when the call log changed; registered with
 * CallLog.addObserver.
 */
public interface CallLogObserver extends CallsLogListener {

    void onCallLogChanged();

    @Override
    default void onCallsLogChanged() {
        onCallLogChanged();
    }
}
