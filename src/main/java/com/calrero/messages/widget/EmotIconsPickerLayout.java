/*
 * Relative layout for an emoticon picker that holds a pick listener and names the layout resource
 * for its content.
 */
package com.calrero.messages.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calrero.R;

public class EmotIconsPickerLayout extends RelativeLayout {

    private EmotIconPickedListener iconPickedListener;

    protected EmotIconsPickerLayout(Context context) {
        super(context);
    }

    public void setEmotIconPickedListener(EmotIconPickedListener listener) {
        iconPickedListener = listener;
    }

    /**
     * Subclasses can override this to supply a different content layout.
     */
    protected int getContentLayoutId() {
        return R.layout.messages_emot_icons_picker;
    }
}
