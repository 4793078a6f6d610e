/*
 * Handles a click on a contact number by building a SIP URI from its normalized and raw user part.
 * It then either transfers that URI through the adapter or starts a call in mode 2.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class VideoCallClickListener implements View.OnClickListener {
    final ContactNumbersAdapter adapter;
    final ContactNumber item;

    VideoCallClickListener(ContactNumbersAdapter contactnumbersadapter, ContactNumber contactNumber)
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
        // In transfer mode the call goes through the adapter's VoIP transfer instead of a direct
        // video call.
        if (adapter.transferMode)
        {
            adapter.transferToVoip(sipuri);
            return;
        } else
        {
            Logger.debug((new StringBuilder()).append("Call video na :").append(s).toString());
            // This is the same entry point the voice-call listener uses, with mode 2 instead of 1.
            // In transfer mode, a click behaves exactly like that listener's.
            VippieApplication.makeCallWithMode(adapter.context, sipuri, 2);
            return;
        }
    }
}
