package com.calrero.sip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrero.DatabaseHelper;
import com.calrero.VippieApplication;
import com.calrero.contacts.ContactsRepository;
import com.calrero.net.HttpClient2;
import com.voipswitch.account.AccountInfo;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactNumber;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Number, login and SIP address helpers, the table of which phone numbers belong to app users
 * (vippie_numbers: phone_number → vippie_number, the user's login) and the contact sync that
 * fills it: the local numbers go to the server's /cs.ashx, and the subclass
 * SipContactsSyncManager reads the answer.
 *
 * A phone number is a run of at least 9 digits, optionally after "+", "00" or "int"; any other
 * address (a login, which the server gives as a number of 7 or 8 digits, or a short service number
 * such as 750) is internal to the service.
 */
public abstract class ContactUtils {

	private static final String SYNC_PATH = "/cs.ashx";

	private static ContactUtils instance;

	protected final Context context;

	/** number → login, for numbers already looked up; cleared when the table changes. */
	private final KeyValueStore logins = new KeyValueStore(this);

	/** Counts the clears of logins, so a lookup begun before a clear is not cached after it. */
	private int loginsVersion;

	private final List<SipCallListener> listeners = new ArrayList<SipCallListener>();

	public ContactUtils(Context context) {
		this.context = context;
	}

	public static synchronized ContactUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SipContactsSyncManager(context.getApplicationContext());
		}
		return instance;
	}

	// ------------------------------------------------------------ numbers and addresses

	/** Digits only, without a leading "00": "+48 (601) 234-567" gives "48601234567". */
	public static String normalizeNumber(String number) {
		if (number == null) {
			return null;
		}
		String digits = toDigits(number);
		return digits.startsWith("00") ? digits.substring(2) : digits;
	}

	public static String normalize(String number) {
		return normalizeNumber(number);
	}

	public static String formatNumber(String number) {
		return normalizeNumber(number);
	}

	/** The digits of the text, in order; "" for null. */
	public static String toDigits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	public static boolean isNumber(String text) {
		return text != null && text.length() > 0 && text.matches("[0-9]+");
	}

	private static boolean isPhoneNumber(String user) {
		return user.matches("(\\+|int)?[0-9 ()\\-]*") && toDigits(user).length() >= 9;
	}

	public static boolean isInternalNumber(String address) {
		String user = extractNumber(address);
		return user != null && user.length() > 0 && !isPhoneNumber(user);
	}

	public static boolean isLocalNumber(String address) {
		return isInternalNumber(address);
	}

	public static boolean isSipNumber(String address) {
		return isInternalNumber(address);
	}

	/** The user part of an address: "\"A\" <sip:100@host;x>" gives "100". */
	public static String extractNumber(String address) {
		if (address == null) {
			return null;
		}
		String result = address.trim();
		int open = result.indexOf('<');
		int close = result.indexOf('>', open + 1);
		if (open >= 0 && close > open) {
			result = result.substring(open + 1, close);
		}
		result = SipDomainResolver.removeDomain(result);
		int params = result.indexOf(';');
		return params >= 0 ? result.substring(0, params) : result;
	}

	/** The address book name of the address's user, else the user itself. */
	public static String getDisplayName(String address) {
		String user = extractNumber(address);
		if (user == null || user.length() == 0) {
			return user;
		}
		Contact contact = VippieApplication.getContactStore().getContactByNumber(user, true);
		String name = contact != null ? contact.getName() : null;
		return name != null && name.trim().length() > 0 ? name : user;
	}

	/** The user part of an address, phone numbers normalized: "+48 601 234 567" gives "48601234567". */
	public static String toLogin(String address) {
		String user = extractNumber(address);
		if (user != null && isPhoneNumber(user) && !user.startsWith("int")) {
			return normalizeNumber(user);
		}
		return user;
	}

	public static String toSipAddress(String number) {
		return "sip:" + toLogin(number) + "@" + SipDomainResolver.resolveHost(number);
	}

	// ------------------------------------------------------------ app users

	/** The login of the app user with this phone number, or null. */
	private String findLogin(String number) {
		String key = normalizeNumber(extractNumber(number));
		if (key == null || key.length() == 0) {
			return null;
		}
		int version;
		synchronized (logins) {
			version = loginsVersion;
			String cached = logins.get(key);
			if (cached != null) {
				return cached.length() > 0 ? cached : null;
			}
		}
		String login = null;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		if (db != null) {
			Cursor cursor = db.query("vippie_numbers", new String[] { "vippie_number" }, "phone_number = ?",
					new String[] { key }, null, null, null);
			if (cursor.moveToFirst()) {
				login = cursor.getString(0);
			}
			cursor.close();
		}
		synchronized (logins) {
			if (version == loginsVersion) {
				logins.put(key, login != null ? login : "");
			}
		}
		return login;
	}

	public boolean isVippieNumber(String number) {
		return findLogin(number) != null;
	}

	public boolean isKnownContact(String user) {
		return isVippieNumber(user);
	}

	/** The app login for the number; the normalized number when it is nobody's. */
	public String getLogin(String number) {
		String login = findLogin(number);
		return login != null ? login : normalizeNumber(number);
	}

	public String resolveContactHost(String user) {
		return getLogin(user);
	}

	public String addDomain(String number) {
		return getLogin(number);
	}

	/** Avatars are stored under the user's login; null for numbers of no app user. */
	public String getAvatarId(String number) {
		return findLogin(number);
	}

	/** Video calls need the other side on the app. */
	public boolean isVideoDisabled(String number) {
		return !isVippieNumber(number);
	}

	/** True for an app user's login or one of their phone numbers. */
	public boolean isVippieUser(String login) {
		String user = extractNumber(login);
		if (user == null || user.length() == 0) {
			return false;
		}
		if (isPhoneNumber(user) && findLogin(user) != null) {
			return true;
		}
		boolean found = false;
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		if (db != null) {
			Cursor cursor = db.query("vippie_numbers", new String[] { "phone_number" }, "vippie_number = ?",
					new String[] { user }, null, null, null);
			found = cursor.moveToFirst();
			cursor.close();
		}
		return found;
	}

	/**
	 * Where to send to: an app user's login as is, the login of an app user's number, else the
	 * paid route "int" + number.
	 */
	public String getSipAddress(String address) {
		String user = extractNumber(address);
		if (user == null || user.length() == 0 || isInternalNumber(user) || user.startsWith("int")) {
			return user;
		}
		String login = findLogin(user);
		return login != null ? login : "int" + normalizeNumber(user);
	}

	// ------------------------------------------------------------ contact sync

	public void addListener(SipCallListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(SipCallListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Sends the address book's numbers to the server off the calling thread. */
	public void syncContacts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sync();
			}
		}, "ContactSync").start();
	}

	/**
	 * "200" means the server needs nothing checked; any other answer goes to isValidResponse,
	 * and the listeners hear of a successful one.
	 */
	void sync() {
		AccountInfo settings = VippieApplication.getSettings();
		String res = sendRequest(buildRequestParams(collectLocalNumbers(), settings.getUserNumber()), "sync");
		if (isOkStatus(res)) {
			skipVerification();
		} else if (isValidResponse(res)) {
			List<SipCallListener> copy;
			synchronized (listeners) {
				copy = new ArrayList<SipCallListener>(listeners);
			}
			for (SipCallListener listener : copy) {
				listener.onListChanged();
			}
		} else {
			Logger.warn("ContactUtils contact sync failed: " + res);
		}
	}

	/** The address book's numbers, normalized, as a JSON array. */
	private String collectLocalNumbers() {
		JSONArray numbers = new JSONArray();
		Contact[] contacts = VippieApplication.getContactStore().getContacts();
		if (contacts != null) {
			for (Contact contact : contacts) {
				for (Object number : contact.getNumbers()) {
					String normalized = normalizeNumber(((ContactNumber) number).getFullNumber());
					if (normalized != null && normalized.length() > 0) {
						numbers.put(normalized);
					}
				}
			}
		}
		return numbers.toString();
	}

	/** Login, password, the user's own number and the local numbers; sm=sync. */
	protected List buildRequestParams(String localContacts, String phoneNumber) {
		AccountInfo settings = VippieApplication.getSettings();
		List params = new ArrayList(5);
		params.add(new BasicNameValuePair("l", settings.getLogin()));
		params.add(new BasicNameValuePair("p", settings.getPassword()));
		params.add(new BasicNameValuePair("pn", phoneNumber));
		params.add(new BasicNameValuePair("cl", localContacts));
		params.add(new BasicNameValuePair("sm", "sync"));
		return params;
	}

	/** Posts to the sync endpoint; "" when there was no answer. */
	protected String sendRequest(List params, String tag) {
		String url = VippieApplication.getPreferenceStore().buildUrl(SYNC_PATH);
		String res = new HttpClient2().post(params, url);
		Logger.debug("ContactUtils " + tag + " reply: " + res);
		return res != null ? res.trim() : "";
	}

	/**
	 * Stores the server's app users, a JSON object of phone number → login, e.g.
	 * {"48601234567":"anna"}, also at the phone contact with the number; a number already known
	 * gets the new login.
	 */
	protected void addContacts(String json) {
		try {
			JSONObject added = new JSONObject(json);
			SQLiteDatabase db = DatabaseHelper.getDatabase();
			Iterator keys = added.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String number = normalizeNumber(key);
				String login = added.getString(key);
				if (db != null && number.length() > 0) {
					db.delete("vippie_numbers", "phone_number = ?", new String[] { number });
					ContentValues values = new ContentValues();
					values.put("phone_number", number);
					values.put("vippie_number", login);
					values.put("vippie_mark", 1);
					db.insert("vippie_numbers", null, values);
					// The phone contact with the number keeps the login too, so the login finds it.
					Contact contact = ContactsRepository.getInstance().findContactByNumber(number, false);
					if (contact.getId() >= 0) {
						contact.setSipUri(SipUri.parse(login));
						ContactsRepository.getInstance().updateContact(contact);
					}
				}
			}
		} catch (JSONException e) {
			Logger.warn("ContactUtils bad contacts: " + e);
		}
		synchronized (logins) {
			logins.clear();
			loginsVersion++;
		}
	}

	protected abstract boolean isValidResponse(String res);

	protected abstract boolean isValidBody(String res);

	protected abstract boolean isOkStatus(String res);

	protected abstract void skipVerification();
}
