package com.calrero.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrero.DatabaseHelper;
import com.calrero.util.DateUtils;
import com.voipswitch.d.ChatEntry;
import com.voipswitch.d.ChatMessage;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.messages.MessageThread;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * SQLite storage of one table of chat messages. The methods written here serve the one-to-one
 * "messages" table (id, address, login, body, status, date, folder, att_type, delivery_conf_id):
 * folder holds the direction (0 in, 1 out) and status the read (1) and delivered (2) flags.
 * Subclasses name the table and thread type, and may replace the row mapping.
 */
public abstract class AbstractMessageRepository {

    private static final int STATUS_READ = 1;
    private static final int STATUS_DELIVERED = 2;

    protected SQLiteDatabase database = DatabaseHelper.getDatabase();
    /** Dates are stored as local-time text, "yyyy-MM-dd HH:mm:ss". */
    protected final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    protected abstract String getTableName();

    protected abstract int getThreadType();

    public abstract Vector findThreadsByLogin(String login);

    public abstract void deleteThread(MessageThread thread);

    public abstract void deleteMessages(MessageEntry message);

    public abstract Vector loadAllThreads();

    protected String getProtocol() {
        return "sip";
    }

    /** Stored in a not-null text column in place of a missing value. */
    protected String getDefaultValue() {
        return "";
    }

    protected String[] getColumns() {
        return new String[] { "id", "address", "login", "body", "status", "date", "folder", "att_type",
                "delivery_conf_id" };
    }

    public MessageEntry insert(MessageEntry entry) {
        return (MessageEntry) insertMessage(entry);
    }

    public ChatMessage insertMessage(ChatMessage message) {
        MessageEntry entry = (MessageEntry) message;
        ContentValues values = new ContentValues();
        values.put("address", entry.getAddress() != null ? entry.getAddress() : getDefaultValue());
        values.put("login", entry.getLogin() != null ? entry.getLogin() : getDefaultValue());
        values.put("body", entry.getBody());
        values.put("status", toStatus(entry));
        values.put("date", dateFormatter.format(entry.getDate() != null ? entry.getDate() : new Date()));
        values.put("folder", entry.getDirection());
        values.put("att_type", entry.getAttType());
        values.put("delivery_conf_id", entry.getDeliveryConfId());
        entry.setId(database.insert(getTableName(), null, values));
        return entry;
    }

    /** Writes an entry's read and delivered flags and its date back to its row. */
    public void update(MessageEntry entry) {
        ContentValues values = new ContentValues();
        values.put("status", toStatus(entry));
        if (entry.getDate() != null) {
            values.put("date", dateFormatter.format(entry.getDate()));
        }
        database.update(getTableName(), values, "id = ?", new String[] { String.valueOf(entry.getId()) });
    }

    public void deleteById(long id) {
        database.delete(getTableName(), "id = ?", new String[] { String.valueOf(id) });
    }

    public void delete(MessageEntry entry) {
        deleteMessage(entry);
    }

    public void deleteMessage(ChatMessage message) {
        deleteById(((MessageEntry) message).getId());
    }

    public void deleteThread(ChatEntry chat) {
        deleteThread((MessageThread) chat);
    }

    /** The messages exchanged with one login, oldest first. */
    public Vector getMessages(String login) {
        return queryMessages("login = ?", new String[] { login });
    }

    public Vector getThreads() {
        return loadThreads();
    }

    public Vector loadThreads() {
        return loadAllThreads();
    }

    /** The entry sent under the given delivery id, or null. */
    public MessageEntry findByAppConfirmationId(String confirmationId) {
        Vector entries = queryMessages("delivery_conf_id = ?", new String[] { confirmationId });
        return entries.isEmpty() ? null : (MessageEntry) entries.get(0);
    }

    protected Vector queryMessages(String selection, String[] selectionArgs) {
        Cursor c = database.query(getTableName(), getColumns(), selection, selectionArgs, null, null, "date, id");
        Vector messages = new Vector(c.getCount());
        try {
            while (c.moveToNext()) {
                messages.add(cursorToMessage(c));
            }
        } finally {
            c.close();
        }
        return messages;
    }

    protected ChatMessage cursorToMessage(Cursor c) {
        Date date = null;
        try {
            date = DateUtils.parse(c.getString(5), TimeZone.getDefault());
        } catch (ParseException e) {
            Logger.error("AbstractMessageRepository: bad date " + c.getString(5));
        }
        MessageEntry entry = new MessageEntry(c.getLong(0), getThreadType(), c.getString(2), c.getString(1),
                c.getString(3), date, c.getInt(6), c.getInt(7), c.getString(8));
        int status = c.getInt(4);
        entry.setRead((status & STATUS_READ) != 0);
        entry.setDelivered((status & STATUS_DELIVERED) != 0);
        return entry;
    }

    private static int toStatus(MessageEntry entry) {
        return (entry.isRead() ? STATUS_READ : 0) | (entry.isDelivered() ? STATUS_DELIVERED : 0);
    }
}
