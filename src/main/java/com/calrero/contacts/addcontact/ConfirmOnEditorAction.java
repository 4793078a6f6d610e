/*
 * Lets the keyboard's send, done or go action on the last-name field confirm an AddContactDialog
 * by clicking its positive button, just as a tap on that button would.
 */
package com.calrero.contacts.addcontact;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ConfirmOnEditorAction implements TextView.OnEditorActionListener {
	
	final AddContactDialog dialog;
	
	ConfirmOnEditorAction(AddContactDialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		
		switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            	dialog.positiveButton.performClick();
            	
                handled = true;
                break;
            default:
        }
        
        // Returning false for every other action leaves it to the editor's default handling.
        return handled;
	}

}
