package com.calrero.contacts.addcontact;

import com.calrero.contacts.ContactData;

/**
 * Picks which phone-book handler fits a given contact.
 */
public class PhoneBookHandlerFactory {

	/**
	 * Creates contact adding handler. Its subclass PhoneBookAddHandler
	 * or VippieIdAddHandler depending on the SIP number being present
	 * @param data Contact information
	 * @return handler for this contact info object
	 */
	public static PhoneBookHandler createHandler(ContactData data) {
		// A SIP number takes priority, even when the contact also has phone numbers.
		if (data.hasSipNumber()) {
			return new VippieIdAddHandler(data);
		}
		
		return new PhoneBookAddHandler(data);
	}
	
}
