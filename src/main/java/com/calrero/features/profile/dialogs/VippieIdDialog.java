/*
 * Dialog for choosing an id, whose title and input hint are formatted with the app name.
 * VippieIdWatcher validates the input as the user types and toggles OK. The caller supplies the OK
 * action, reads the trimmed value from getId and can swap OK for a progress bar with
 * toggleProgress.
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

public class VippieIdDialog extends BaseDialog {

    Activity activity;
    EditText idInput;
    private TextView idInputView;
    ImageButton okButton;
    private ProgressBar progressBar;
    TextView hintView;

    public VippieIdDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        setupDialog();
    }

    private void setupDialog() {
        setTitle(activity.getString(R.string.set_vippie_id_dialog_title,
                activity.getText(R.string.app_name)));

        View dialogLayout = inflateContent(R.layout.set_vippie_id_dialog);
        idInput = (EditText) dialogLayout.findViewById(R.id.set_vippie_id_et);
        // idInput and idInputView are the same view, looked up twice from one id.
        idInputView = (TextView) dialogLayout.findViewById(R.id.set_vippie_id_et);
        okButton = (ImageButton) dialogLayout.findViewById(R.id.set_vippie_id_ok_btn);
        progressBar = (ProgressBar) dialogLayout.findViewById(R.id.set_vippie_id_proggress_bar);
        hintView = (TextView) dialogLayout.findViewById(R.id.set_vippie_id_hint);

        idInput.setHint(activity.getString(R.string.set_vippie_id_dialog_hint,
                activity.getText(R.string.app_name)));
        idInput.addTextChangedListener(new VippieIdWatcher(this, activity));
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void showMessage(int resourceId) {
        showHint(activity.getString(resourceId));
    }

    public void showHint(String message) {
        hintView.setText(message);
    }

    /**
     * Swaps based on OK's current visibility. If OK is VISIBLE it is hidden and the progress bar
     * shown; otherwise OK is shown and the progress bar hidden. An OK that is INVISIBLE counts as
     * not visible.
     */
    public void toggleProgress() {
        boolean isOkVisible = okButton.getVisibility() == View.VISIBLE;
        okButton.setVisibility(isOkVisible ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(isOkVisible ? View.VISIBLE : View.GONE);
    }

    public String getId() {
        return idInput.getText().toString().trim();
    }

}
