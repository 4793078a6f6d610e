/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.identity;

/**
 * Who a bare number stands for, when no stored contact does. Types: 0 no number, 1 withheld
 * (private or anonymous caller), 2 not dialable (no digits), 3 a dialable number.
 */
public class NumberIdentity {

    public static final int EMPTY = 0;
    public static final int WITHHELD = 1;
    public static final int UNDIALABLE = 2;
    public static final int NUMBER = 3;

    private final String number;
    private final int type;

    public NumberIdentity(String number) {
        this.number = number;
        this.type = classify(number);
    }

    private static int classify(String number) {
        if (number == null || number.trim().length() == 0) {
            return EMPTY;
        }
        String n = number.trim().toLowerCase();
        if (n.equals("anonymous") || n.equals("private") || n.equals("unknown") || n.equals("restricted")
                || n.equals("-1") || n.equals("-2")) {
            return WITHHELD;
        }
        for (int i = 0; i < n.length(); i++) {
            if (Character.isDigit(n.charAt(i))) {
                return NUMBER;
            }
        }
        return UNDIALABLE;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return number;
    }
}
