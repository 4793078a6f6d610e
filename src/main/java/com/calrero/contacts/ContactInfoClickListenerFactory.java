/*
 * Call log adapter bound to a ContactInfoActivity. Its only override makes each entry's remove
 * listener come from the activity's createOutgoingRemoveListener, using the activity's
 * contactData.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;

import com.calrero.calllog.CallLogAdapter;
import com.voipswitch.calllog.CallsLogEntry;

class ContactInfoClickListenerFactory extends CallLogAdapter {
	final ContactInfoActivity activity;
	
	ContactInfoClickListenerFactory(ContactInfoActivity activity, Context context) {
		super(context);
		
		this.activity = activity;
	}

	
	@Override
	public View.OnClickListener  createRemoveListener(CallsLogEntry call) {
		return this.activity.createOutgoingRemoveListener(call, this.activity.contactData);

	}

	
}
