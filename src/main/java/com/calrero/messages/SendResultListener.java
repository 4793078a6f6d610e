/*
 * Callback that receives true or false when a dispatched message finishes.
 */
package com.calrero.messages;

public interface SendResultListener {
    void onComplete(boolean isSuccess);
}
