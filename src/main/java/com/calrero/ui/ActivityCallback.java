package com.calrero.ui;

/**
 * An app screen as handed to the ActivityListeners told when it is finishing.
 */
public interface ActivityCallback {
}
