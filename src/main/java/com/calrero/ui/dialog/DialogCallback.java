package com.calrero.ui.dialog;

/**
 * Action of a RegistrationDialog button; values carry what the dialog collected (e.g. typed text).
 */
public interface DialogCallback {

	void onConfirm(RegistrationDialog dialog, Object... values);
}
