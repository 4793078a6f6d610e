/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.enums;

/**
 * SIP transport modes as stored in the account settings: 0 UDP, 1 TCP, 2 TLS.
 */
public final class TransportMode {

    public static final int UDP = 0;
    public static final int TCP = 1;
    public static final int TLS = 2;

    private TransportMode() {
    }

    public static String getName(int mode) {
        switch (mode) {
            case UDP:
                return "UDP";
            case TCP:
                return "TCP";
            case TLS:
                return "TLS";
            default:
                return "unknown(" + mode + ")";
        }
    }
}
