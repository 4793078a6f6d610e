/*
 * Closes the free actions popup when clicked and logs it; the owning list item is kept but not
 * called here.
 */
package com.calrero.contacts;

import android.view.View;
import android.widget.PopupWindow;

import com.voipswitch.util.Logger;

class FreeActionsDismissListener implements View.OnClickListener 
{
	final ContactListItem owner;
	final PopupWindow popup;	
	
	FreeActionsDismissListener(ContactListItem owner, PopupWindow popup)
	{
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) 
	{
		Logger.info("Contacts: free actions popup dismissed");
		popup.dismiss();		
	}
}
