/* Stand-in for the maker's SDK (com.voipswitch), written from the app's calls. */
package com.voipswitch.contacts;

import com.calrero.VippieApplication;
import com.calrero.sip.ContactUtils;
import com.voipswitch.identity.NumberIdentity;
import com.voipswitch.sip.SipUri;

import java.util.ArrayList;
import java.util.List;

/**
 * An address-book contact: provider id (-1 when the contact is not stored), name, numbers (a
 * list of ContactNumber, see there for the types), starred flag and the SIP address the app
 * keeps for it.
 */
public class Contact {

    protected long id = -1;
    protected String name;
    protected List numbers = new ArrayList();
    protected boolean starred;
    protected SipUri sipUri;

    public long getId() {
        return id;
    }

    /** Same as getId(). */
    public long getContactId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, or else "" (callers fall back to the number themselves). */
    public String getDisplayName() {
        return name != null ? name : "";
    }

    public void addNumber(String number, int type) {
        numbers.add(new ContactNumber(number, type));
    }

    /** The numbers, each a ContactNumber, in the order they were added. */
    public List getNumbers() {
        return numbers;
    }

    /** The numbers as PhoneNumber. */
    public List getPhoneNumbers() {
        List result = new ArrayList(numbers.size());
        for (Object o : numbers) {
            result.add(new PhoneNumber(((ContactNumber) o).getFullNumber()));
        }
        return result;
    }

    /** The numbers as ContactPhone, with their types. */
    public List getPhones() {
        List result = new ArrayList(numbers.size());
        for (Object o : numbers) {
            ContactNumber n = (ContactNumber) o;
            result.add(new ContactPhone(new PhoneNumber(n.getFullNumber()), n.getType()));
        }
        return result;
    }

    /** The app login (type 6) when the contact has one, else the first number; null if none. */
    public ContactNumber getDefaultPhone() {
        ContactNumber first = null;
        for (Object o : numbers) {
            ContactNumber n = (ContactNumber) o;
            if (n.getType() == 6) {
                return n;
            }
            if (first == null) {
                first = n;
            }
        }
        return first;
    }

    /** The main number as stored, or the SIP user when there is no number; null if neither. */
    public String getNumber() {
        ContactNumber n = getDefaultPhone();
        if (n != null) {
            return n.getFullNumber();
        }
        return sipUri != null ? sipUri.getUser() : null;
    }

    /** The address to message the contact at: its SIP user, else its main number. */
    public String getAddress() {
        if (sipUri != null && sipUri.getUser() != null && sipUri.getUser().length() > 0) {
            return sipUri.getUser();
        }
        return getNumber();
    }

    /** The main phone; null when the contact has no number. */
    public ContactDetails getDetails() {
        String number = getNumber();
        return number != null ? new ContactDetails(new PhoneNumber(number)) : null;
    }

    /** A stored contact stands for itself; any other is only the number it was looked up by. */
    public Object getIdentity() {
        return id >= 0 ? this : new NumberIdentity(getNumber());
    }

    /**
     * The SIP address kept for the contact, else the SIP number (type 6) of a stored contact, else
     * the login of the app user that one of its numbers belongs to (found by the contact sync);
     * null if none.
     */
    public SipUri getSipUri() {
        ContactUtils utils = ContactUtils.getInstance(VippieApplication.getAppContext());
        for (int i = 0; sipUri == null && i < numbers.size(); i++) {
            ContactNumber n = (ContactNumber) numbers.get(i);
            String login = n.getType() == 6 && id >= 0 ? n.getUri().getUser() : utils.getAvatarId(n.getFullNumber());
            if (login != null) {
                return SipUri.parse(login);
            }
        }
        return sipUri;
    }

    public void setSipUri(SipUri sipUri) {
        this.sipUri = sipUri;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    @Override
    public String toString() {
        return "Contact[" + id + ", " + name + ", " + numbers + "]";
    }
}
