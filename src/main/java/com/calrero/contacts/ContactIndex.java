/*
 * Groups entries into sections keyed by the upper-cased first character of their label, keeping
 * the order in which letters are first met. A ContactFilter writes its matches into
 * filteredByLetter, and the section accessors read whichever map activeMap picks. keys is a
 * snapshot of the active map's keys, so it is rebuilt after indexing and after every filter call.
 */
package com.calrero.contacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactIndex {
    final LinkedHashMap contactsByLetter = new LinkedHashMap();

    Character keys[];

    ContactFilter filter;
    LinkedHashMap filteredByLetter;

    public ContactIndex(RecyclableEntry contacts[])
    {
        // filter and filteredByLetter must exist before setContacts, because indexing clears the
        // filtered map and rebuildKeys asks the filter whether one is active.
        filter = new ContactFilter(this);
        filteredByLetter = new LinkedHashMap();

        setContacts(contacts);
    }

    private void setContacts(RecyclableEntry contacts[])
    {
        indexContacts(contacts);
    }

    private void indexContacts(RecyclableEntry entries[])
    {
        RecyclableEntry recyclableentry;
        String s;
        ArrayList arraylist;
        for(int i = 0; i < entries.length; i++)
        {
            recyclableentry = entries[i];
            s = recyclableentry.getLabel();

            // Entries with an empty label join no section, while "anna" and "Adam" both land under
            // 'A'.
            if(s.length() <= 0)
                continue;
            Character ch = toUpperKey(Character.valueOf(s.charAt(0)));
            arraylist = (ArrayList)contactsByLetter.get(ch);
            if(arraylist != null)
                arraylist.add(recyclableentry);
            else
            {
                ArrayList arraylist1 = new ArrayList();
                arraylist1.add(recyclableentry);
                contactsByLetter.put(ch, arraylist1);
            }
        }
        filter.clearFilter();
        rebuildKeys();

    }

    private char toUpperKey(Character ch)
    {
        return Character.toUpperCase(ch.charValue());
    }

    private LinkedHashMap activeMap()
    {
        if(filter.hasFilter())
            return filteredByLetter;
        else
            return contactsByLetter;
    }

    private void rebuildKeys()
    {
        keys = new Character[activeMap().size()];
        int i = 0;
        for(java.util.Iterator iterator = activeMap().keySet().iterator(); iterator.hasNext();)
        {
            Character ch = (Character)iterator.next();
            keys[i] = ch;
            i++;
        }

    }


    public Character keyAt(int i)
    {
        return keys[i];
    }

    /**
     * Returns null for a character that has no section in the active map.
     */
    public ArrayList contactsFor(Character ch)
    {
        return (ArrayList)activeMap().get(ch);
    }

    public int sectionCount()
    {
        return activeMap().size();
    }

    public void filter(String s, int i)
    {
        filter.applyFilter(s, i);
        rebuildKeys();
    }
}
