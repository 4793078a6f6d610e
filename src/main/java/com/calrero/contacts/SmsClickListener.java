/*
 * Handles a click on a contact number by passing a SIP URI built from it to
 * VippieApplication.handleUri with mode 2. It does not look at the adapter's transferMode.
 */
package com.calrero.contacts;

import android.content.Context;
import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;
import com.voipswitch.util.Uri;

class SmsClickListener implements View.OnClickListener {
    final ContactNumbersAdapter adapter;
    final ContactNumber item;

    SmsClickListener(ContactNumbersAdapter contactnumbersadapter, ContactNumber contactNumber)
    {
        adapter = contactnumbersadapter;
        item = contactNumber;
    }

    @Override
    public void onClick(View view)
    {
        String s1 = item.getUri().getUser();
        String s = ContactUtils.normalizeNumber(s1);
        Logger.debug((new StringBuilder()).append("Sms na :").append(s).toString());
        // The normalized number is the URI's first argument and the raw user part is its third.
        VippieApplication.handleUri((Context) adapter.context, (Uri) SipUri.create(s, "", s1, ""), 2);
    }
}
