/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calrero.messages.adapter;

class PlaceholderMessage {

}
