/*
 * Handles the free video action in a list item's popup: on click it logs, closes the popup and
 * starts a call in mode 2 to the stored SipUri.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.calrero.VippieApplication;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class FreeVideoClickListener implements View.OnClickListener 
{
	final ContactListItem owner;
	final PopupWindow popup;
	final Context context;
	final SipUri uri;
	
	FreeVideoClickListener(ContactListItem owner, PopupWindow popup, Context context, SipUri uri)
	{
		this.owner = owner;
		this.popup = popup;
		this.context = context;
		this.uri = uri;
	}
	
	@Override
	public void onClick(View v) 
	{
		Logger.info("Contacts: free vid clicked");
		
		popup.dismiss();
		// mode 2 starts a video call
		VippieApplication.makeCallWithMode(context, uri, 2);
	}
}
