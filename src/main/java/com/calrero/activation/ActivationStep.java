package com.calrero.activation;

import android.app.Activity;

/**
 * Access gate chosen by FeatureRegistry: while isActivated() is false, Main starts the
 * activation flow instead of the sign-in screen.
 */
public interface ActivationStep {

	boolean isActivated();

	void startActivation(Activity activity);
}
