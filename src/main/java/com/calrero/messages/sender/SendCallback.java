/*
 * Receives an upload task's result array: response, message id and body, or a single code when
 * video conversion fails.
 */
package com.calrero.messages.sender;

public interface SendCallback {

    void onSuccess(String[] result);
    void onFailure(String[] result);
}
