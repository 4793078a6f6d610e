/*
 * Receives the registration alarm together with whether unregistering is forced.
 */
package com.calrero.util;

public abstract interface RegistrationCallback
{
    public abstract void onRegistrationAlarm(boolean forceUnregister);
}
