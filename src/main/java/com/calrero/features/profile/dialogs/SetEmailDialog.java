/*
 * Dialog for entering an email address, prefilled from a TextView the caller passes in.
 * EmailInputWatcher enables OK only for a valid address. The caller supplies the OK action and
 * reads the result through getEmail.
 */
package com.calrero.features.profile.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.ui.BaseDialog;

public class SetEmailDialog extends BaseDialog {

    EditText emailInput;
    TextView hintView;
    ImageButton okButton;

    private TextView currentEmail;
    private TextView emailInputView;
    private ProgressBar progressBar;
    private Activity activity;

    public SetEmailDialog(Activity activity, TextView currentEmail) {
        super(activity);
        this.activity = activity;
        this.currentEmail = currentEmail;
        setupDialog();
    }

    private void setupDialog() {
        setTitle(R.string.my_profile_set_email_address);

        View dialogLayout = inflateContent(R.layout.set_email_dialog);
        emailInput = (EditText) dialogLayout.findViewById(R.id.set_vippie_id_et);
        // emailInput and emailInputView hold the same view, looked up twice from one id.
        emailInputView = (TextView) dialogLayout.findViewById(R.id.set_vippie_id_et);
        okButton = (ImageButton) dialogLayout.findViewById(R.id.set_vippie_id_ok_btn);
        progressBar = (ProgressBar) dialogLayout.findViewById(R.id.set_vippie_id_proggress_bar);
        hintView = (TextView) dialogLayout.findViewById(R.id.set_vippie_id_hint);

        // The prefill happens before the watcher is attached, so setting this text does not reach
        // the watcher's change callbacks.
        emailInput.setText(currentEmail.getText().toString());
        emailInput.addTextChangedListener(new EmailInputWatcher(this, activity));
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    /**
     * Leading and trailing whitespace is dropped from the entered text.
     */
    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

}
