/*
 * An empty class with no fields or methods.
 */
package com.calrero.settings;

public class SettingsMarker {
}
