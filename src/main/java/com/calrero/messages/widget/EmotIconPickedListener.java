/*
 * Callback that receives the emoticon the user picked from a picker.
 */
package com.calrero.messages.widget;

import com.calrero.messages.Emoticon;

public interface EmotIconPickedListener {

    void onIconPicked(Emoticon emot);
}
