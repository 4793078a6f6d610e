/*
 * Holds one emoticon: its text, the drawable id that replaces it, and a compiled regex that finds
 * it in message text. The short constructor matches the text literally by wrapping it in \Q...\E.
 * When the text starts with a colon, a negative lookbehind is added so the colon in "mailto:" does
 * not start a match.
 */
package com.calrero.messages;

import java.util.regex.Pattern;

public class Emoticon {

    private String getText;
    private int getIconId;
    private Pattern getPattern;

    public Emoticon(String getText, int getIconId) {
        this(getText, getIconId, String.format("\\Q%s\\E", getText));
    }

    public Emoticon(String getText, int getIconId, String regexString) {
        this.getText = getText;
        this.getIconId = getIconId;

        // Only colon-led texts get the guard; other patterns compile unchanged.
        if (startsWithColon(getText)) {
            regexString = insertMailtoGuard(regexString);
        }
        getPattern = Pattern.compile(regexString);
    }

    public String getText() {
        return getText;
    }

    public int getIconId() {
        return getIconId;
    }

    @Override
    public String toString() {
        return getText;
    }

    public Pattern getPattern() {
        return getPattern;
    }

    private boolean startsWithColon(String getText) {
        return getText.startsWith(":");
    }

    /**
     * The guard goes two characters before the first colon, which is just ahead of the \Q when the
     * short constructor built the regex. For text ":)" the regex "\Q:)\E" has its colon at index
     * 2, so the guard goes in at 0, giving "(?<!mailto)\Q:)\E". A custom regex with its colon at
     * index 0 or 1 gives an index below zero and is returned unchanged.
     */
    private String insertMailtoGuard(String regexString) {
        int mailtoIndex = regexString.indexOf(":") - 2;
        if (mailtoIndex > -1) {
            StringBuilder sb = new StringBuilder(regexString);
            sb.insert(mailtoIndex, "(?<!mailto)");
            regexString = sb.toString();
        }
        return regexString;
    }
}
