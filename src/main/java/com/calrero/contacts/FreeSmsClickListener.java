/*
 * Handles the free SMS action in a list item's popup: on click it logs, closes the popup and opens
 * the messages screen for the stored SipUri.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class FreeSmsClickListener implements View.OnClickListener 
{
	final ContactListItem owner;
	final PopupWindow popup;
	final Context context;
	final SipUri uri;
	
	FreeSmsClickListener(ContactListItem owner, PopupWindow popup, Context context, SipUri uri)
	{
		this.owner = owner;
		this.popup = popup;
		this.context = context;
		this.uri = uri;	
	}
	
	@Override
	public void onClick(View v) 
	{
		Logger.info("Contacts: free sms clicked");
		// The popup is dismissed before the messages screen opens, so it does not stay over the
		// next screen.
		popup.dismiss();
		VippieApplication.openMessagesActivity(context, uri);		
	}
}
