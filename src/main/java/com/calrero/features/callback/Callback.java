/*
 * Marker interface with no methods, implemented by callback features such as VpsCallback.
 */
package com.calrero.features.callback;

public interface Callback {
}
