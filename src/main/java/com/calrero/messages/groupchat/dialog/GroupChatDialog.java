/*
 * Base dialog for group chat prompts. It applies group row colors and cancel and join button
 * texts, and it starts with the right button hidden and disabled.
 */
package com.calrero.messages.groupchat.dialog;

import android.app.Activity;

import com.calrero.R;
import com.calrero.ui.dialog.RegistrationDialog;

public class GroupChatDialog extends RegistrationDialog {
    public GroupChatDialog(Activity activity) {
        super(activity);
        setupButtons(activity);
        setCancelable(false);
    }

    private void setupButtons(Activity activity) {
        setLeftButtonText(activity.getString(R.string.button_cancel));
        setRightButtonText(activity.getString(R.string.button_join));
        primaryRow.setBackgroundResource(R.color.row_primary_gc);
        secondaryRow.setBackgroundResource(R.color.row_secondary_gc);
        // Of the factory's dialogs, only the start-group one enables the right button again.
        setRightButtonVisible(false);
        setRightButtonEnabled(false);
    }
}
