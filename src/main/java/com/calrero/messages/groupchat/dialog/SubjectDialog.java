/*
 * Dialog for entering a group chat subject. It shows an input prefilled with the current subject
 * and an OK button whose click handler the caller supplies. The caller then reads the trimmed text
 * with getSubject.
 */
package com.calrero.messages.groupchat.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrero.R;
import com.calrero.ui.BaseDialog;
import com.calrero.util.StringUtils;

public class SubjectDialog extends BaseDialog {
    private EditText subjectInput;
    private ImageButton okButton;
    private String subject;

    public SubjectDialog(Activity activity, String subject) {
        super(activity);
        this.subject = subject;
        initContent();
    }

    private void initContent() {
        setTitle(R.string.gc_dialog_title);
        View contentView = inflateContent(R.layout.set_gc_subject_dialog);
        subjectInput = (EditText) contentView.findViewById(R.id.set_gc_subject_et);
        okButton = (ImageButton) contentView.findViewById(R.id.set_gc_subject_ok_btn);
        // Only a non-empty subject is put into the input.
        if (!StringUtils.isEmpty(subject)) {
            subjectInput.setText(subject);
        }
    }

    public void setOkListener(final View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public String getSubject() {
        // The text is trimmed, so input made only of spaces returns an empty string.
        return subjectInput.getText().toString().trim();
    }
}
