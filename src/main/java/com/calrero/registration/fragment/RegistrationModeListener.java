/*
 * Lets a page ask its host to swap the sign-up form; RegistrationActivity implements it.
 */
package com.calrero.registration.fragment;

public interface RegistrationModeListener {
	void toggleMode();
}
