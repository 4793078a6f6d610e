/*
 * Narrows the index's letter sections to entries matching a text and a type, and stores the result
 * in the index's filteredByLetter map. applyFilter clears the result when the text is empty and
 * the type is 0. When the new text refines the previous one, it filters the current result;
 * otherwise it filters the full contactsByLetter map. The text and type are then remembered for
 * the next call.
 */
package com.calrero.contacts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

class ContactFilter {
	final ContactIndex index;
	/**
	 * An empty lastFilter together with a lastType of 0 is the unfiltered state.
	 */
	private String lastFilter;

	private int lastType;
	
	ContactFilter(ContactIndex contactindex)
	{

		index = contactindex;
		lastFilter = "";
		lastType = 0;
	}

	public void clearFilter()
	{
		index.filteredByLetter.clear();
	}

	final void applyFilter(String s, int i)
	{
		if(s == null)
			s = "";
		if("".equals(s) && i == 0)
			clearAndNotify("".equals(lastFilter) ^ true);
		else
		if(isRefinement(s, i))
			filterMap(s, i, index.filteredByLetter);
		else
			filterMap(s, i, index.contactsByLetter);
		lastFilter = s;
		lastType = i;
	}

	/**
	 * After "jo", the text "jo s" counts as a refinement because it has the same prefix and type
	 * and more words, but "john" does not, because its word count is unchanged.
	 */
	private boolean isRefinement(String s, int i)
	{
		return !lastFilter.equals("") && s.startsWith(lastFilter) && i == lastType && !sameWordCount(s);
	}

	private boolean sameWordCount(String s)
	{
		return lastFilter.split(" ").length == s.split(" ").length;
	}

	private void clearAndNotify(boolean flag)
	{
		if(flag)
		{
			java.util.Iterator iterator = index.filteredByLetter.values().iterator();
			while(iterator.hasNext()) 
			{
				ArrayList arraylist = (ArrayList)iterator.next();
				RecyclableEntry recyclableentry;
				for(Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); recyclableentry.matches("", lastType))
					recyclableentry = (RecyclableEntry)iterator1.next();

			}
		}
		index.filteredByLetter.clear();
	}

	private void filterMap(String s, int i, LinkedHashMap linkedhashmap)
	{
		LinkedHashMap linkedhashmap1 = new LinkedHashMap();
		ArrayList arraylist;
		Character ch;
		for(java.util.Iterator iterator = linkedhashmap.entrySet().iterator(); iterator.hasNext();)
		{
			java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
			ch = (Character)entry.getKey();
			arraylist = (ArrayList)entry.getValue();
			ArrayList arraylist1 = new ArrayList();
			Iterator iterator1 = arraylist.iterator();
			while(iterator1.hasNext()) 
			{
				RecyclableEntry recyclableentry = (RecyclableEntry) iterator1.next();
				if(recyclableentry.matches(s, i))
					arraylist1.add(recyclableentry);
			}
			if(arraylist1.size() > 0)
				linkedhashmap1.put(ch, arraylist1);
		}


		// The new map is built before clearing because the source may be filteredByLetter itself.
		index.filteredByLetter.clear();
		index.filteredByLetter.putAll(linkedhashmap1);
	}

	public boolean hasFilter()
	{
		// A filter that matches nothing still counts, so the index then shows no sections rather
		// than all contacts.
		return index.filteredByLetter.size() > 0 || !"".equals(lastFilter) || lastType != 0;
	}
}
