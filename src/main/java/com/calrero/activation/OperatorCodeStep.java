package com.calrero.activation;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.calrero.VippieApplication;
import com.calrero.registration.RegistrationDialogs;

/**
 * Activation by an operator code: the app counts as activated only once the stored flag
 * "operator_code_activated" is set; until then startActivation shows the operator code hint.
 */
public class OperatorCodeStep implements ActivationStep {

	static final String KEY_ACTIVATED = "operator_code_activated";

	@Override
	public boolean isActivated() {
		return PreferenceManager.getDefaultSharedPreferences(VippieApplication.getAppContext())
				.getBoolean(KEY_ACTIVATED, false);
	}

	@Override
	public void startActivation(Activity activity) {
		RegistrationDialogs.createActivationCodeDialog(activity).show();
	}
}
