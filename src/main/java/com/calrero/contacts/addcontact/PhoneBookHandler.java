package com.calrero.contacts.addcontact;

import android.app.Activity;
import android.content.Intent;

/**
 * A handler first shows a chooser and later, if that started an activity for a result, receives
 * that result.
 */
public interface PhoneBookHandler {
	
	/**
	 * Shows chooser dialog for defining what operation to perform on handler (add, update...)
	 * @param activity activity context
	 * @param requestCode request code to pass to handle result method
	 */
	void showChooser(Activity activity, int requestCode);
		
	/**
	 * Handles picked contact process result.
	 * Supposed to be called when startActivityForResult triggered by showChooser returns.
	 * @param activity activity triggered startActivityForResult
	 * @param resultCode result code passed by onActivityResult
	 * @param data data passed by onActivityResult
	 */
	void handleResult(Activity activity, int resultCode, Intent data);
	
}
