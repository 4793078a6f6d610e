package com.calrero.sip;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds string values by key for a ContactUtils owner; a key maps to at most one value and a later
 * put replaces it.
 */
class KeyValueStore {
    final ContactUtils owner;
    private Map values;

    KeyValueStore(ContactUtils contactUtils) {
        this.owner = contactUtils;
        this.values = new HashMap();
    }

    public void put(String key, String value) {
        this.values.put(key, value);
    }

    public void remove(String key) {
        this.values.remove(key);
    }

    public String get(String key) {
        return (String) this.values.get(key);
    }

    public void clear() {
        this.values.clear();
    }
}
