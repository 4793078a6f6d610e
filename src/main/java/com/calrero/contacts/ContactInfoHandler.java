package com.calrero.contacts;

import android.os.Handler;
import android.os.Message;

/**
 * Handles UI messages for the contact info screen: 6 reloads the call log, 7 refreshes the list, 4
 * sets the presence icon.
 */
class ContactInfoHandler extends Handler
{
	final ContactInfoActivity activity;
	
	ContactInfoHandler(ContactInfoActivity activity) 
    {
    	this.activity = activity;
   
    }
    @Override
    public void handleMessage(Message msg) 
    {
       switch (msg.what)
       {       
       case 6:
    	   activity.updateCallLog();
    	   break;
    	   
       case 7:
    	   activity.listAdapter.notifyDataSetChanged();
    	   break;
    	   
		case 4:
			{
				// arg1 holds a drawable resource id, not a bitmap.
				int iconRes = msg.arg1;			
				
				activity.presenceIcon.setImageResource(iconRes);		
			}
		break;
       }
    }
}
