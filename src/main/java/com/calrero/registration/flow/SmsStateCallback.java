/*
 * Receives the result of an SMS state check for the given udid.
 */
package com.calrero.registration.flow;

public interface SmsStateCallback {
    void onStateResult(String udid, SmsStateResult state);
}
