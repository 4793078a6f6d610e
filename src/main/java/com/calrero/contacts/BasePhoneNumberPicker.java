/*
 * Base for a recipient input panel in an activity: a phone-number field that formats what is
 * typed, and a button that starts a contact pick. Subclasses supply applyState, which the pick
 * button, reset and restoreFromBundle all call. They also supply handlePickedContact, which
 * handleActivityResult calls with the result data for request code 10001. The owning activity must
 * forward its onActivityResult calls here, and a true return means the result was consumed.
 */
package com.calrero.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrero.R;

public abstract class BasePhoneNumberPicker implements View.OnClickListener {


	protected EditText recipientField;
	protected ImageButton pickButton;
	protected Activity activity;
	protected View panelView;
	/**
	 * Number-type mask for subclasses; it stays Integer.MAX_VALUE unless setNumberTypesFilter
	 * changes it.
	 */
	protected int numberTypesFilter = Integer.MAX_VALUE;
	
	/**
	 * Fails fast when the panel id is absent from the activity's layout. The field and the button
	 * are looked up in the whole activity, not inside the panel.
	 */
	public BasePhoneNumberPicker(Activity activity, int panelId) {
		this.activity = activity;
		panelView = activity.findViewById(panelId);
		if (panelView == null) {
			throw new IllegalArgumentException("Panel view with specified id not defined!");
		}
    	recipientField = (EditText) activity.findViewById(R.id.edt_recipient_number);
		recipientField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    	pickButton = (ImageButton) activity.findViewById(R.id.btn_pick_contact);
		pickButton.setOnClickListener(this);
	}

	public BasePhoneNumberPicker(Activity activity) {
		this(activity, R.id.contact_input_panel);
	}

	/**
	 * Only a successful result for request code 10001 is handled. A cancelled pick or any other
	 * code returns false, so the caller can process it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		switch (requestCode) {
		case 10001:
			if (resultCode == Activity.RESULT_OK) {
				handled = true;
				handlePickedContact(data);
			}
			break;
		}
		
		return handled;
	}

	
	@Override
	public void onClick(View v) {
		// The pick button calls applyState with null, the same call reset makes.
		if (v == pickButton) {
			applyState(null);
		}
	}

	public void setHint(int resId) {
		recipientField.setHint(resId);
	}
	
	protected abstract void handlePickedContact(Intent data);

	/** Called with null when there is no saved state. */
	protected abstract void applyState(Bundle state);

	public void restoreFromBundle(Bundle savedInstanceState) {
		applyState(savedInstanceState);
	}

	public void reset() {
		applyState(null);
	}


	public EditText getRecipientField() {
		return recipientField;
	}


	public void setPanelVisible(boolean visible) {
		panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}


	public void setNumberTypesFilter(int numberTypesFilter) {
		this.numberTypesFilter = numberTypesFilter;
	}

}
