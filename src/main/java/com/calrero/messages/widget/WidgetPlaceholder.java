/*
 * Empty package-private class with no fields or methods.
 */
package com.calrero.messages.widget;

class WidgetPlaceholder {
}
