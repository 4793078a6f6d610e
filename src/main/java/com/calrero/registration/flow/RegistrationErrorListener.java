/*
 * Single-method callback that receives a registration error as a message string.
 */
package com.calrero.registration.flow;

public interface RegistrationErrorListener {
    void onError(String message);
}
