package com.calrero.settings;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named settings kept in memory and written to their SharedPreferences by save(). A key never
 * set reads its default, or false / 0 / "" when it has none.
 */
public class SettingsStore {

	private final SharedPreferences prefs;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public SettingsStore(SharedPreferences prefs, Map<String, Object> defaults) {
		this.prefs = prefs;
		this.defaults = defaults;
		values.putAll(prefs.getAll());
	}

	public Entry get(String key) {
		return new Entry(key);
	}

	public synchronized void save() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		putAll(editor, values);
		editor.commit();
	}

	/** Forgets every value; save() then empties the stored preferences. */
	public synchronized void clear() {
		values.clear();
	}

	/** Takes the values edited in the given preferences (e.g. by the settings screen). */
	public synchronized void readFrom(SharedPreferences source) {
		values.putAll(source.getAll());
	}

	/** Replaces the given preferences with the current values, defaults included. */
	public synchronized void writeTo(SharedPreferences target) {
		Map<String, Object> all = new HashMap<String, Object>(defaults);
		all.putAll(values);
		SharedPreferences.Editor editor = target.edit();
		// Removed key by key: clear() would tell the screen's change listener of a null key.
		for (String key : target.getAll().keySet()) {
			if (!all.containsKey(key)) {
				editor.remove(key);
			}
		}
		putAll(editor, all);
		editor.commit();
	}

	synchronized Object getValue(String key) {
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	synchronized void setValue(String key, Object value) {
		values.put(key, value);
	}

	private static void putAll(SharedPreferences.Editor editor, Map<String, Object> map) {
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object value = e.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(e.getKey(), (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(e.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(e.getKey(), (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(e.getKey(), (Float) value);
			} else if (value instanceof Set) {
				editor.putStringSet(e.getKey(), (Set<String>) value);
			} else if (value != null) {
				editor.putString(e.getKey(), value.toString());
			}
		}
	}

	/**
	 * One named setting. Reads convert between types: "12" reads as 12, "true" or "1" as true.
	 */
	public class Entry {

		private final String key;

		Entry(String key) {
			this.key = key;
		}

		public String getString() {
			Object value = getValue(key);
			return value == null ? "" : value.toString();
		}

		public int getInt() {
			Object value = getValue(key);
			if (value instanceof Number) {
				return ((Number) value).intValue();
			}
			if (value instanceof Boolean) {
				return ((Boolean) value) ? 1 : 0;
			}
			try {
				return value == null ? 0 : Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public boolean getBoolean() {
			Object value = getValue(key);
			if (value instanceof Boolean) {
				return (Boolean) value;
			}
			if (value instanceof Number) {
				return ((Number) value).intValue() != 0;
			}
			return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
		}

		public void set(String value) {
			setValue(key, value);
		}

		public void setInt(int value) {
			setValue(key, Integer.valueOf(value));
		}

		public void setBoolean(boolean value) {
			setValue(key, Boolean.valueOf(value));
		}
	}
}
