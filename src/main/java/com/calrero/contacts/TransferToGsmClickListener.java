/*
 * Handles a click on a contact number by building a SIP URI whose user is "int" plus the
 * normalized number. In transfer mode, the URI gets a host from applyHostForUri, is logged, and
 * goes to the adapter's GSM transfer. Otherwise, it is passed to callSip as built.
 */
package com.calrero.contacts;

import android.view.View;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

class TransferToGsmClickListener implements View.OnClickListener {
    final ContactNumbersAdapter adapter;
    final ContactNumber item;

    TransferToGsmClickListener(ContactNumbersAdapter contactnumbersadapter, ContactNumber contactNumber)
    {
        adapter = contactnumbersadapter;
        item = contactNumber;
    }

    @Override
    public void onClick(View view)
    {
        String s = item.getUri().getUser();
        SipUri sipuri = SipUri.create((new StringBuilder()).append("int").append(ContactUtils.normalizeNumber(s)).toString(), "", s, "");
        if (adapter.transferMode)
        {
            SipUri sipuri1 = VippieApplication.applyHostForUri(sipuri);
            Logger.debug((new StringBuilder()).append("ContactInfoActivity: transfer to gsm: ").append(sipuri1.toString()).toString());
            adapter.transferToGsm(sipuri1);
            return;
        } else
        {
            // This path uses the URI without the host that the transfer branch applies.
            VippieApplication.callSip(adapter.context, sipuri);
            return;
        }
    }
}
