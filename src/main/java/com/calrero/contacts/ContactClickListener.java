/*
 * Single-method callback that receives the RecyclableEntry of a clicked contact.
 */
package com.calrero.contacts;

public interface ContactClickListener {
	void onContactClicked(RecyclableEntry entry);
}
