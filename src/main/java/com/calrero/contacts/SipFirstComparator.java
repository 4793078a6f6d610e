package com.calrero.contacts;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.contacts.ContactNumber;

import java.util.Comparator;

/**
 * Orders contact numbers so that ones the SIP contacts list recognizes come first.
 */
class SipFirstComparator
    implements Comparator
{

    SipFirstComparator()
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareItems((ContactNumber)obj, (ContactNumber)obj1);
    }

    /**
     * Returns -1 when only the first is a SIP number, 1 when only the second is, and 0 when
     * both or neither are.
     */
    public int compareItems(ContactNumber first, ContactNumber second)
    {
        String s = ContactUtils.normalizeNumber(first.getUri().getUser());
        String s1 = ContactUtils.normalizeNumber(second.getUri().getUser());
        if (VippieApplication.getSipManager().getContacts().isSipNumber(s))
            return VippieApplication.getSipManager().getContacts().isSipNumber(s1) ? 0 : -1;
        return !VippieApplication.getSipManager().getContacts().isSipNumber(s1) ? 0 : 1;
    }
}
