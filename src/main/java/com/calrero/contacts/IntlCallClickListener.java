/*
 * Handles a click by opening the messages screen for a contact number. The SIP URI it passes has a
 * user made of "int" followed by the normalized number, with the raw user part as the third
 * argument. Unlike the call listeners, it ignores the adapter's transferMode.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Uri;

class IntlCallClickListener implements View.OnClickListener {
    final ContactNumbersAdapter adapter;
    final ContactNumber item;

    IntlCallClickListener(ContactNumbersAdapter contactnumbersadapter, ContactNumber contactNumber)
    {
        adapter = contactnumbersadapter;
        item = contactNumber;
    }

    @Override
    public void onClick(View view)
    {
        String s = item.getUri().getUser();
        SipUri sipuri = SipUri.create((new StringBuilder()).append("int").append(ContactUtils.normalizeNumber(s)).toString(), "", s, "");
        VippieApplication.openMessagesActivity((Context) adapter.context, (Uri) sipuri);
    }
}
