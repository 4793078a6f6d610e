/*
 * Click handler used when attachments are not allowed: shows a short toast with the
 * message_att_not_allowed string through the fragment's context and leaves the attachment popup
 * untouched.
 */
package com.calrero.messages;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.calrero.R;

class AttachNotAllowedClickListener implements OnClickListener {

    final MessagesFragment fragment;

    AttachNotAllowedClickListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.context, R.string.message_att_not_allowed,
                Toast.LENGTH_SHORT).show();
    }
};
