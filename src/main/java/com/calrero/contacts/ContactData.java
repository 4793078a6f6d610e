/*
 * Click handler for a row's call-rate check. It switches the details flipper to child 1, marks
 * call rates as requested on the adapter, and sends a rate request for the number with an "int"
 * prefix.
 */
package com.calrero.contacts;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactNumber;

import java.util.List;

public class ContactData extends Contact {
	
	public void setContactId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}
	
	/**
	 * Adds the number to the given data through its inherited addNumber, so the type is stored
	 * exactly as passed.
	 */
	public static void applyTo(ContactData data, String number, int type) {
		data.addNumber(number, type);
	}

	/**
	 * setName ignores null, so an existing name is kept. This method and getSipNumber both stop at
	 * the first number of type 6.
	 */
	public boolean hasSipNumber() {
		boolean sipNumberFound = false;
		
		for (ContactNumber number : (List<ContactNumber>) numbers) {
			if (number.getType() == 6) {
				sipNumberFound = true;
				break;
			}
		}
		
		return sipNumberFound;
	}

	/**
	 * Returns the URI user part of the first type-6 number, or the empty default when there is
	 * none.
	 */
	public String getSipNumber() {
		String sipNumber = "";
		
		for (ContactNumber number : (List<ContactNumber>) numbers) {
			if (number.getType() == 6) {
				sipNumber = number.getUri().getUser();
				break;
			}
		}
		
		return sipNumber;
	}
}
