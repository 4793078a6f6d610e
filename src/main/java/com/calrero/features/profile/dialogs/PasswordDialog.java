/*
 * Builds the set-or-change password dialog from one layout and holds the state its helpers share.
 * The three input fields, the PasswordManager and the activity are package-private, so
 * PasswordLengthWatcher and the two click listeners read them directly. setupDialog assigns every
 * view those classes touch, so it has to run before any of them fires. The minimum-length hint is
 * formatted once and reused by the watcher and both listeners.
 */
package com.calrero.features.profile.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrero.R;
import com.calrero.features.profile.PasswordManager;
import com.calrero.ui.BaseDialog;
import com.calrero.util.StringUtils;

/**
 * Set or change password dialog; the isChange flag selects change mode, which shows the old
 * password row and uses ChangePasswordClickListener.
 */
public class PasswordDialog extends BaseDialog {
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;
    PasswordManager passwordManager;
    Activity activity;

    //UI
    private TextView oldPasswordLabel;
    private TextView newPasswordLabel;
    private ImageButton okButton;
    private TextView hintView;

    private String requirementHint;

    public PasswordDialog(Activity activity, boolean isChange, PasswordManager passwordManager) {
        super(activity);

        this.activity = activity;
        this.passwordManager = passwordManager;

        setupDialog(isChange);
    }


    private void setupDialog(boolean isChange) {

        View dialogLayout = inflateContent(R.layout.password_dialog);

        newPasswordInput = (EditText) dialogLayout.findViewById(R.id.enter_password);
        confirmPasswordInput = (EditText) dialogLayout.findViewById(R.id.confirm_password);
        okButton = (ImageButton) dialogLayout.findViewById(R.id.password_ok_ib);
        oldPasswordLabel = (TextView) dialogLayout.findViewById(R.id.old_pass_tv);
        newPasswordLabel = (TextView) dialogLayout.findViewById(R.id.new_pass_tv);
        LinearLayout oldPassRow = (LinearLayout) dialogLayout.findViewById(R.id.set_password_old_password_section);
        oldPasswordInput = (EditText) dialogLayout.findViewById(R.id.enter_old_password);
        hintView = (TextView) dialogLayout.findViewById(R.id.password_dialog_hint);

        // The confirmation field stays disabled until PasswordLengthWatcher sees at least 6
        // characters in the new password.
        confirmPasswordInput.setEnabled(false);

        // The hint colour is set once here, so every message later passed to showHint uses it,
        // including the initial requirement text.
        hintView.setTextColor(activity.getResources().getColor(R.color.text_watcher_default_invalid));
        showHint(getRequirementHint());

        confirmPasswordInput.setHint(R.string.dialog_hint_confirm_pass);
        newPasswordInput.addTextChangedListener(new PasswordLengthWatcher(this));

        // Only change mode makes the old-password row and the new-password label visible. In set
        // mode they keep whatever visibility the layout gives them.
        if (isChange) {
            newPasswordLabel.setVisibility(View.VISIBLE);
            oldPassRow.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(getChangeClickListener());
            setTitle(R.string.change_password);
        } else {
            okButton.setOnClickListener(getSetClickListener());
            setTitle(R.string.set_password);
        }

    }

    private View.OnClickListener getChangeClickListener() {
        return new ChangePasswordClickListener(this);
    }

    private View.OnClickListener getSetClickListener() {
        return new SetPasswordClickListener(this);
    }

    /**
     * Empty input never matches, so two blank fields are rejected even though they are equal.
     */
    final boolean passwordsMatch(String newPass, String newPassConfirm) {
        return !StringUtils.isEmpty(newPass) && newPass.equals(newPassConfirm);
    }

    public void showMessage(int resourceId) {
        showHint(activity.getString(resourceId));
    }

    public void showHint(String message) {
        hintView.setText(message);
    }

    /**
     * Formats the requirement string with 6, the same minimum PasswordLengthWatcher enforces, and
     * caches the result. An empty result would be rebuilt on the next call.
     */
    final String getRequirementHint() {
        if (StringUtils.isEmpty(requirementHint)) {
            requirementHint = String.format(activity.getString(R.string.dialog_hint_pass_requirement2),
                    6);
        }

        return requirementHint;
    }

}
