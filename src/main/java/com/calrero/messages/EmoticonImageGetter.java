/*
 * Supplies drawables to Html image lookups by treating each image source as emoticon text.
 * EmoticonRegistry maps that text to a drawable id, and the drawable is sized to a pixel width and
 * height read from dimension resources when the object is built.
 */
package com.calrero.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calrero.R;
import com.voipswitch.util.Logger;

public class EmoticonImageGetter implements Html.ImageGetter {

    private Context context;
    private int iconWidth;
    private int iconHeight;

    public EmoticonImageGetter(Context context) {
        this.context = context;
        this.iconWidth = this.context.getResources().getDimensionPixelSize(R.dimen.emot_icons_message_icon_width);
        this.iconHeight = this.context.getResources().getDimensionPixelSize(R.dimen.emot_icons_message_icon_height);
    }

    /**
     * The two ints are dimension resource ids, not pixel sizes; they are turned into pixels here.
     */
    public EmoticonImageGetter(Context context, int iconWidth, int iconHeight) {
        this.context = context;
        this.iconWidth = this.context.getResources().getDimensionPixelSize(iconWidth);
        this.iconHeight = this.context.getResources().getDimensionPixelSize(iconHeight);
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = null;

        try {
            int iconId = EmoticonRegistry.getIconForEmoticon(source);
            d = context.getResources().getDrawable(iconId);
            // Bounds are set explicitly because a Drawable starts with empty bounds and would
            // otherwise take up no space.
            d.setBounds(0, 0, iconWidth, iconHeight);

        } catch (Exception ex) {
            Logger.error("EmotIconsImageGetter error: " + ex);
            d = null;
        }

        return d;
    }
}
