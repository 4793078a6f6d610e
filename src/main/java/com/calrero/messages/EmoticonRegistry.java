package com.calrero.messages;

import com.calrero.R;

import java.util.regex.Pattern;

/**
 * The emoticons the app knows: the text typed for each, the icon shown in its place, and one
 * pattern that finds any of them (group 1 is the emoticon's text).
 */
public class EmoticonRegistry {

    private static final Emoticon[] EMOTICONS = {
            new Emoticon(":)", R.drawable.emot_smile),
            new Emoticon(":-)", R.drawable.emot_smile),
            new Emoticon(":(", R.drawable.emot_sad),
            new Emoticon(":-(", R.drawable.emot_sad),
            new Emoticon(";)", R.drawable.emot_wink),
            new Emoticon(";-)", R.drawable.emot_wink),
            new Emoticon(":D", R.drawable.emot_laugh),
            new Emoticon(":-D", R.drawable.emot_laugh),
            new Emoticon(":P", R.drawable.emot_tongue),
            new Emoticon(":-P", R.drawable.emot_tongue)
    };

    public static final Pattern EMOTICON_PATTERN = buildPattern();

    public static Emoticon[] getEmoticons() {
        return EMOTICONS.clone();
    }

    /** The icon of the emoticon typed as code; 0 for text that is no emoticon. */
    public static int getIconForEmoticon(String code) {
        for (Emoticon emoticon : EMOTICONS) {
            if (emoticon.getText().equals(code)) {
                return emoticon.getIconId();
            }
        }
        return 0;
    }

    private static Pattern buildPattern() {
        StringBuilder regex = new StringBuilder("(");
        for (int i = 0; i < EMOTICONS.length; i++) {
            if (i > 0) {
                regex.append('|');
            }
            regex.append(EMOTICONS[i].getPattern().pattern());
        }
        return Pattern.compile(regex.append(')').toString());
    }
}
