/*
 * Switches the registration fragment's screen between numbered steps by setting view visibility,
 * locking or unlocking the number controls, and starting or cancelling the countdown. States 1 and
 * 8 unlock number entry, while 2, 3, 7 and 9 lock it and show the code row. State 7 starts the
 * countdown, and 2, 8 and 9 cancel it. Calls do nothing until enable and after disable, and every
 * active call ends with the fragment's refreshViews.
 */
package com.calrero.registration.flow;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calrero.R;

class ViewStateController {
    final RegistrationNumberFragment fragment;
    private int state;
    /**
     * False from construction, so setState is ignored until enable is called; the countdown
     * timer's setState(3) calls are dropped too while this is inactive.
     */
    private boolean active;

    ViewStateController(RegistrationNumberFragment fragment) {
        this.fragment = fragment;
        this.active = false;
        // Step 1 is only recorded here; no view is touched until setState runs while active.
        this.state = 1;
    }

    public void enable() {
        this.active = true;
    }

    public void disable() {
        this.active = false;
    }

    public void setState(int state) {
        if (!active)
            return;

        // Stored before the switch, even for a number with no case, which then only triggers
        // refreshViews.
        this.state = state;

        switch (state) {
        // Number entry: only the register button and create-info label are shown besides the
        // unlocked fields.
        case 1:
            updateControls(true);

            fragment.registerButton.setVisibility(View.VISIBLE);
            fragment.verificationRow.setVisibility(View.GONE);
            fragment.sendCodeButton.setVisibility(View.GONE);
            fragment.codeSentLabel.setVisibility(View.GONE);
            fragment.countdownLabel.setVisibility(View.GONE);
            fragment.codeInfoView.setVisibility(View.GONE);
            fragment.neverGetCodeLabel.setVisibility(View.GONE);
            fragment.createInfoLabel.setVisibility(View.VISIBLE);
            fragment.orLabel.setVisibility(View.GONE);
            fragment.useEmailButton.setVisibility(View.GONE);
            break;
        // Code entry after the countdown: the send button is enabled and the never-get-code label
        // is shown, with no countdown. The timer lands here when it finishes.
        case 3:
            updateControls(false);

            fragment.registerButton.setVisibility(View.GONE);
            fragment.verificationRow.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setEnabled(true);
            fragment.codeSentLabel.setVisibility(View.GONE);
            fragment.countdownLabel.setVisibility(View.GONE);
            fragment.codeInfoView.setVisibility(View.GONE);
            fragment.neverGetCodeLabel.setVisibility(View.VISIBLE);
            fragment.createInfoLabel.setVisibility(View.GONE);
            fragment.orLabel.setVisibility(View.GONE);
            fragment.useEmailButton.setVisibility(View.GONE);
            break;
        // Like 3, but it first cancels any countdown and also shows the code-sent label and code
        // info.
        case 2:
            fragment.cancelCountdown();

            updateControls(false);

            fragment.registerButton.setVisibility(View.GONE);
            fragment.verificationRow.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setEnabled(true);
            fragment.codeSentLabel.setVisibility(View.VISIBLE);
            fragment.countdownLabel.setVisibility(View.GONE);
            fragment.codeInfoView.setVisibility(View.VISIBLE);
            fragment.neverGetCodeLabel.setVisibility(View.VISIBLE);
            fragment.createInfoLabel.setVisibility(View.GONE);
            fragment.orLabel.setVisibility(View.GONE);
            fragment.useEmailButton.setVisibility(View.GONE);
            break;
        // Like 1, but any countdown is cancelled and the create-info label stays hidden.
        case 8:
            fragment.cancelCountdown();

            updateControls(true);

            fragment.registerButton.setVisibility(View.VISIBLE);
            fragment.verificationRow.setVisibility(View.GONE);
            fragment.sendCodeButton.setVisibility(View.GONE);
            fragment.codeSentLabel.setVisibility(View.GONE);
            fragment.countdownLabel.setVisibility(View.GONE);
            fragment.codeInfoView.setVisibility(View.GONE);
            fragment.neverGetCodeLabel.setVisibility(View.GONE);
            fragment.createInfoLabel.setVisibility(View.GONE);
            fragment.orLabel.setVisibility(View.GONE);
            fragment.useEmailButton.setVisibility(View.GONE);
            break;
        // The code row is shown, but the send button, while visible, is disabled.
        case 9:
            fragment.cancelCountdown();

            updateControls(false);

            fragment.registerButton.setVisibility(View.GONE);
            fragment.verificationRow.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setEnabled(false);
            fragment.codeSentLabel.setVisibility(View.GONE);
            fragment.countdownLabel.setVisibility(View.GONE);
            fragment.codeInfoView.setVisibility(View.VISIBLE);
            fragment.neverGetCodeLabel.setVisibility(View.VISIBLE);
            fragment.createInfoLabel.setVisibility(View.GONE);
            fragment.orLabel.setVisibility(View.GONE);
            fragment.useEmailButton.setVisibility(View.GONE);
            break;
        // Countdown step: the countdown label and code info are shown and the never-get-code label
        // is hidden, and the countdown starts after the views are set.
        case 7:
            updateControls(false);

            fragment.registerButton.setVisibility(View.GONE);
            fragment.verificationRow.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setVisibility(View.VISIBLE);
            fragment.sendCodeButton.setEnabled(true);
            fragment.codeSentLabel.setVisibility(View.GONE);
            fragment.countdownLabel.setVisibility(View.VISIBLE);
            fragment.codeInfoView.setVisibility(View.VISIBLE);
            fragment.neverGetCodeLabel.setVisibility(View.GONE);
            fragment.createInfoLabel.setVisibility(View.GONE);
            fragment.orLabel.setVisibility(View.GONE);
            fragment.useEmailButton.setVisibility(View.GONE);
            fragment.startCountdown();
            break;
        default:
            break;
        }

        fragment.refreshViews();
    }

    /**
     * true unlocks the number field and country selector with the pink background and use-number
     * hint and hides back. false locks them, greys the number text, shows the enter-code hint and
     * shows the back button.
     */
    private void updateControls(boolean toggleCommand) {
        fragment.phoneNumberField.setEnabled(toggleCommand);
        setFieldHighlight(fragment.phoneNumberField, toggleCommand);
        // The country code label only gets the background change; its enabled state is never
        // changed here.
        setFieldHighlight(fragment.countryCodeLabel, toggleCommand);
        if (toggleCommand) {
            fragment.countrySelector.setEnabled(toggleCommand);
            fragment.modeLabel.setText(Html.fromHtml(fragment.context.getString(R.string.registration_use_number)));
            fragment.backButton.setVisibility(View.GONE);
            fragment.phoneNumberField.setTextColor(fragment.context.getResources().getColor(R.color.registration_number));
        } else {
            fragment.countrySelector.setEnabled(toggleCommand);
            fragment.modeLabel.setText(Html.fromHtml(fragment.context.getString(R.string.registration_enter_activation_code)));
            fragment.backButton.setVisibility(View.VISIBLE);
            fragment.phoneNumberField.setTextColor(fragment.context.getResources().getColor(R.color.registration_number_disabled));
        }
    }

    @SuppressWarnings("deprecation")
    private void setFieldHighlight(TextView field, boolean enabled) {
        // If toggleCommand than ui needs to be enabled (highligted with pink
        // rectangle background)
        if (enabled) {
            field.setBackgroundResource(R.drawable.textfield_default_pink);
        } else
            field.setBackgroundResource(R.drawable.textfield_default_holo_light);
    }
}
