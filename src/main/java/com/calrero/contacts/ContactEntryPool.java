/*
 * Recycles list entries through one FIFO queue per runtime class. recycleEntries files each old
 * entry under its class, and obtainEntry reuses a queued ContactListItem by giving it a new
 * contact, creating one only when that queue is empty.
 */
package com.calrero.contacts;

import com.voipswitch.contacts.Contact;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ContactEntryPool
{
	private final HashMap pools = new HashMap();
	
	public synchronized RecyclableEntry obtainEntry(Contact contact, ContactsAdapterCallbacks callbacks)
	{
		// A reused item keeps the callbacks it was built with; the callbacks argument is used only
		// for new items.
		ContactListItem result = (ContactListItem)pollEntry(pools, ContactListItem.class);
		
		if (result != null)
			result.setContact(contact);
		else
			result = new ContactListItem(contact, callbacks);
		
		return result;
	}

	public synchronized void recycleEntries(RecyclableEntry[] oldEntries)
	{
		if (oldEntries != null)
		{
			// A null element would fail on getClass in offerEntry.
			for (RecyclableEntry entry : oldEntries)
				offerEntry(pools, entry);
		}
	}

	private void offerEntry(Map pools, RecyclableEntry entry)
	{
		Queue pool = queueFor(pools, entry.getClass());
		pool.offer(entry);
	}
	
	private RecyclableEntry pollEntry(Map pools, Class entryClass)
	{
		Queue pool = queueFor(pools, entryClass);	
		return (RecyclableEntry) pool.poll();
	}
	
	/**
	 * Creates the queue on first use; the callers are the synchronized public methods, so the map
	 * is accessed under the pool lock.
	 */
	private Queue queueFor(Map pools, Class entryClass)
	{
		Queue result = (Queue)pools.get(entryClass);
		
		if (result == null)
		{
			result = new LinkedList();
			pools.put(entryClass, result);
		}
		
		return result;
	}
}
