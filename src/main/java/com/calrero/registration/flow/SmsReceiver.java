/*
 * A broadcast receiver that, when the activation-code extra is non-empty, fills the fragment's
 * verification field, cancels the countdown and shows a short toast. A null or empty code does
 * nothing.
 */
package com.calrero.registration.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calrero.R;
import com.calrero.activation.ActivationSmsReceiver;

class SmsReceiver extends BroadcastReceiver {
    final RegistrationNumberFragment fragment;

    SmsReceiver(RegistrationNumberFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String code = intent.getStringExtra(ActivationSmsReceiver.EXTRA_ACTIVATION_CODE);

        if (code != null && !"".equals(code)) {
        	fragment.verificationCodeField.setText(code);
        	fragment.cancelCountdown();
            Toast.makeText(fragment.context, fragment.getResources().getText(R.string.account_activation_sms_received), Toast.LENGTH_SHORT).show();
        }
    }
}
