/*
 * Value holder for one SMS state check: code, message and the checker that made it; toString
 * gives, for example, "registration state: -1 error".
 */
package com.calrero.registration.flow;

public class SmsStateResult {
    final SmsStateChecker owner;
    public int code;
    public String message;

    public SmsStateResult(SmsStateChecker owner, String message, int code) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "registration state: " + code + " " + message;
    }
}
