/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.d;

/**
 * A conversation as a whole, handed to a store to delete; messages.MessageThread implements it.
 */
public interface ChatEntry {
}
