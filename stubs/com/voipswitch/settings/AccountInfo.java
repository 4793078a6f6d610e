/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.settings;

/**
 * The account settings the dialer and the account web calls read. The app's settings class
 * implements it (through com.voipswitch.account.AccountInfo).
 */
public interface AccountInfo {

    String getLogin();

    String getPassword();

    /** Prefix that replaces the leading 0 of an international number. */
    String getDialPrefix();

    boolean isSoundsEnabled();

    boolean isVibrationEnabled();
}
