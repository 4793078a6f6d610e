/*
 * Mutable start and end pair tied to a list item; no ordering between start and end is enforced.
 */
package com.calrero.contacts;

class IndexRange 
{
	final ContactListItem owner;
	int start;
	int end;
	
	public IndexRange(ContactListItem owner, int start, int end)
	{
		this.owner = owner;
		this.start = start;
		this.end = end;
	}
}
