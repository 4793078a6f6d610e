/*
 * Reports whether input holds a lone tilde with no tilde next to it: "a~b" matches, "a~~b" does
 * not.
 */
package com.calrero.messages;

import java.util.regex.Pattern;

public class TildeChecker {

    private static final Pattern TILDE_PATTERN = Pattern
            .compile("(?<!~)~(?!~)");

    public static boolean containsTilde(String input) {
        return TILDE_PATTERN.matcher(input).find();
    }
}
