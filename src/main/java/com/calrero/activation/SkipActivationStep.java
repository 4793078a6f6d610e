package com.calrero.activation;

import android.app.Activity;

/**
 * Used when the build needs no activation: always activated, so there is nothing to start.
 */
public class SkipActivationStep implements ActivationStep {

	@Override
	public boolean isActivated() {
		return true;
	}

	@Override
	public void startActivation(Activity activity) {
	}
}
