/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.enums;

/**
 * Transport security modes as stored in the account settings. 3 verifies the server against a
 * CA list file, 4 uses a client certificate and private key.
 */
public final class TransportSecurity {

    public static final int NONE = 0;
    public static final int SRTP_OPTIONAL = 1;
    public static final int SRTP_MANDATORY = 2;
    public static final int TLS_CA_LIST = 3;
    public static final int TLS_CERTIFICATE = 4;

    private TransportSecurity() {
    }

    public static String getName(int mode) {
        switch (mode) {
            case NONE:
                return "none";
            case SRTP_OPTIONAL:
                return "SRTP optional";
            case SRTP_MANDATORY:
                return "SRTP mandatory";
            case TLS_CA_LIST:
                return "TLS, CA list file";
            case TLS_CERTIFICATE:
                return "TLS, certificate and private key";
            default:
                return "unknown(" + mode + ")";
        }
    }
}
