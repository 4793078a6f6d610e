/*
 * Reuses MessageAdapter's row binding but returns the calling variants of the incoming and
 * outgoing row layouts for text and media entries.
 */
package com.calrero.messages.widget;

import android.content.Context;

import com.calrero.R;

public class CallingMessageAdapter extends MessageAdapter {

    public CallingMessageAdapter(Context context) {
        super(context);
    }
    
    @Override
    protected int getTextViewType() {
        return R.layout.messages_incoming_list_row_calling;
    }
    
    @Override
    protected int getMediaViewType() {
        return R.layout.messages_outgoing_list_row_calling;
    }
}
