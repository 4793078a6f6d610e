/*
 * Emulates the parts of the Android contacts provider that the tests use, backed by an in-memory
 * SQLite database that onCreate builds and that every other call needs. Writes go to the
 * raw_contacts and data_rows tables. Reads go through the data and contacts views, which derive
 * contact ids, lookup keys, display names and a has-phone flag from those tables on each query.
 * query maps the URI path to a view and a filter, while insert and delete notify the contacts URI
 * so observers of registered cursors can reload.
 */
package com.calrero.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.List;

/**
 * A small contacts provider for tests (Robolectric has none): raw contacts and their data rows in
 * SQLite; one contact per raw contact, with lookup key "lk" + id and the name of its name row.
 */
public class TestContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes SQLite keep the database in memory, so each provider instance starts
        // empty and loses its data when discarded.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT,"
                + " account_name TEXT, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT)");
        // Each data row reports its raw contact id as its contact id, matching the
        // one-contact-per-raw-contact rule that insert sets up; a row of raw contact 5 gets lookup
        // "lk5".
        db.execSQL("CREATE VIEW data AS SELECT d.*, d.raw_contact_id AS contact_id, 'lk' || d.raw_contact_id AS lookup"
                + " FROM data_rows d");
        // The display name comes from a scalar subquery: with two name rows SQLite takes the first
        // it finds, and with none the name is NULL. has_phone_number is 1 or 0 from EXISTS.
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, 'lk' || r._id AS lookup, r.starred AS starred,"
                + " (SELECT data1 FROM data_rows WHERE raw_contact_id = r._id AND mimetype = '"
                + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name,"
                + " EXISTS (SELECT 1 FROM data_rows WHERE raw_contact_id = r._id AND mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number, NULL AS data15"
                + " FROM raw_contacts r");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Any first segment other than "contacts" reads the data view, including phone_lookup and
        // profile, which switch the table back below.
        String table = path.get(0).equals("contacts") ? "contacts" : "data";
        if (path.get(0).equals("data") && path.size() > 1 && path.get(1).equals("phones")) {
            selection = and(selection, "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        } else if (path.get(0).equals("contacts") && path.size() > 1) {
            // A path like contacts/lookup/lk5 filters on the key in its third segment; otherwise
            // the second segment must be a numeric id, or parseLong throws NumberFormatException.
            selection = and(selection, path.get(1).equals("lookup") ? "lookup = '" + path.get(2) + "'"
                    : "_id = " + Long.parseLong(path.get(1)));
        } else if (path.get(0).equals("phone_lookup")) {
            table = "contacts";
            // The caller's own selection is replaced here, not combined.
            selection = "_id IN (" + sameNumber(path.get(1)) + ")";
        } else if (path.get(0).equals("profile")) {
            // the owner's profile: empty, as on a phone whose owner has not filled it in
            table = "contacts";
            // A selection of "0" is false for every row, so the cursor is empty but keeps the
            // requested columns.
            selection = "0";
        }
        if (sortOrder != null) {
            // Only this clause is removed, so the rest of the sort order still runs against this
            // plain SQLite database.
            sortOrder = sortOrder.replace("COLLATE LOCALIZED", "");
        }
        Cursor c = db.query(table, projection, selection, args, null, null, sortOrder);
        // Registers the requested URI so notifications sent by changed() can reach observers of
        // this cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * The raw contacts with a phone row that is the same number, as Android compares numbers (with
     * or without '+', spaces or the country code); a list for IN (...).
     */
    private String sameNumber(String number) {
        // Seeding with "-1" keeps the IN list valid when nothing matches. No matching phone rows
        // yields "IN (-1)", while matches on raw contacts 3 and 7 give "-1,3,7". These ids serve
        // as contact ids because the contacts view uses the raw contact _id.
        StringBuilder ids = new StringBuilder("-1");
        Cursor c = db.rawQuery("SELECT raw_contact_id, data1 FROM data_rows WHERE mimetype = ?",
                new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
        while (c.moveToNext()) {
            // Each stored number is compared in Java, one row at a time, with the platform's
            // number comparison rather than an SQL match.
            if (PhoneNumberUtils.compare(number, c.getString(1))) {
                ids.append(',').append(c.getLong(0));
            }
        }
        c.close();
        return ids.toString();
    }

    private static String and(String selection, String extra) {
        // The caller's selection is parenthesised so an OR inside it stays bound: "a OR b" with
        // "x" becomes "(a OR b) AND x".
        return selection == null ? extra : "(" + selection + ") AND " + extra;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        // The data view is read-only, so inserts addressed to "data" land in the data_rows table
        // behind it.
        long id = db.insert(table.equals("data") ? "data_rows" : table, null, values);
        if (table.equals("raw_contacts")) {
            // Makes each new raw contact its own contact. If the insert failed, id is -1 and this
            // update matches no row.
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
        }
        changed();
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete(uri.getPathSegments().get(0), selection, args);
        // Removes data rows left without a raw contact, so deleting a raw contact also drops its
        // name and phone rows.
        db.execSQL("DELETE FROM data_rows WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        // Notifies even when nothing was deleted.
        changed();
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and reports zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
