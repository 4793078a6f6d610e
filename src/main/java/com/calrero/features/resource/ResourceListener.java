/*
 * Receives a loaded resource text, which is empty when loading failed.
 */
package com.calrero.features.resource;

public interface ResourceListener {
    void onResourceLoaded(String value);
}
