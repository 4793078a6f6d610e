/*
 * Handles a click on one contact number: it reads the user part of the number's URI, normalizes
 * it, and builds a SIP URI from both forms. The adapter's transferMode flag, read at click time,
 * decides whether that URI goes to the adapter's VoIP transfer or to a new call.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;

class CallClickListener implements View.OnClickListener {
    final ContactNumbersAdapter adapter;
    final ContactNumber item;

    CallClickListener(ContactNumbersAdapter contactnumbersadapter, ContactNumber contactNumber)
    {
        adapter = contactnumbersadapter;
        item = contactNumber;
    }

    @Override
    public void onClick(View view)
    {
        String s1 = item.getUri().getUser();
        String s = ContactUtils.normalizeNumber(s1);
        SipUri sipuri = SipUri.create(s, "", s1, "");
        // In transfer mode the call goes through the adapter's VoIP transfer; otherwise a voice
        // call starts directly with mode 1.
        if (adapter.transferMode)
        {
            adapter.transferToVoip(sipuri);
            return;
        } else
        {
            VippieApplication.makeCallWithMode(adapter.context, SipUri.create(s, "", s1, ""), 1);
            return;
        }
    }
}
