/*
 * Stores and reads group chat messages in the "group_chat_messages" table, one row per message
 * keyed by a numeric chat id. insertMessage writes a row from a GroupChatMessage, and
 * cursorToMessage turns a row back into one. Both rely on the column order that getColumns fixes,
 * and the inherited queryMessages runs that query. loadThreads finds each distinct chat id and
 * then loads that chat's messages with getMessages, building one MessageThread per chat. Dates are
 * stored as text made by the inherited dateFormatter and parsed back with DateUtils in the default
 * time zone.
 */
package com.calrero.messages;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.calrero.VippieApplication;
import com.calrero.util.DateUtils;
import com.calrero.sip.SipRequestType;
import com.voipswitch.d.ChatEntry;
import com.voipswitch.d.ChatMessage;
import com.voipswitch.d.GroupChatMessage;
import com.voipswitch.d.MessageThread;
import com.voipswitch.util.Logger;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class GroupChatRepository extends BaseMessageRepository {

    /**
     * The order of these names sets the cursor indexes read in cursorToMessage: 0 id, 1 chat_id, 2
     * address, 3 body, 4 status, 5 date, 8 delivery_conf_id, 9 login, 10 chat_message_type.
     * Inserting or moving a name shifts those indexes.
     */
    @Override
    protected String[] getColumns() {
        return new String[] { 
                "id",
                "chat_id",
                "address",
                "body",
                "status",
                "date",
                "folder",
                "att_type",
                "delivery_conf_id",
                "login",
                "chat_message_type" };
    }

    @Override
    protected String getTableName() {
        return "group_chat_messages";
    }

    @Override
    protected int getThreadType() {
        return 2;
    }

    @Override
    protected String getDefaultValue() {
        return "";
    }    

    @Override
    public ChatMessage insertMessage(ChatMessage message) {
        // The cast throws ClassCastException for any message that is not a GroupChatMessage.
        GroupChatMessage chatMessage = (GroupChatMessage)message;
        ContentValues values = new ContentValues();
        values.put("chat_id", chatMessage.getChatId());
        // The enum ordinal is stored, and cursorToMessage maps it back with
        // SipRequestType.values()[n]. Reordering that enum changes the meaning of rows already
        // saved.
        values.put("chat_message_type", chatMessage.getRequestType().ordinal());
        values.put("address", message.getAddress());
        values.put("login", message.getLogin());
        values.put("body", message.getBody());
        values.put("status", message.getStatus());
        String timestamp = dateFormatter.format(message.getDate());
        values.put("date", timestamp);
        values.put("att_type", message.getAttType());
        values.put("delivery_conf_id", message.getDeliveryConfId());
        // SQLiteDatabase.insert returns -1 on failure, and that -1 then becomes the message id.
        long id = database.insert(getTableName(), null, values);
        message.setId(id);        
        return message;
    }

    @Override
    public void deleteThread(ChatEntry chat) {
        // Every row that shares the thread's chat id is deleted, so the whole conversation goes in
        // one statement.
        MessageThread thread = (MessageThread)chat;
        
        String selectionArgs = String.valueOf(thread.getChatId());
        if (selectionArgs != null) {
            String whereClause = String.format("%s = ?", "chat_id");        
            String[] values = new String[] {selectionArgs};
    
            database.delete(getTableName(), whereClause, values);
        }
    }

    @Override
    public void deleteMessage(ChatMessage message) {
        GroupChatMessage chatMessage = (GroupChatMessage)message;
        
        String selectionArgs = String.valueOf(chatMessage.getId());
        if (selectionArgs != null) {
            String whereClause = String.format("%s = ?", "id");        
            String[] values = new String[] {selectionArgs};
    
            database.delete(getTableName(), whereClause, values);
        }        
    }

    @Override
    public Vector getMessages(String chatId) {
        // Only rows whose chat_id equals chatId are returned. The filter is a bound parameter, so
        // chatId is passed as text.
        String whereClause = String.format("%s = ?", "chat_id");        
        String[] values = new String[] {chatId};

        return queryMessages(whereClause, values);
    }

    @Override
    protected ChatMessage cursorToMessage(Cursor c) {
        // If the date can't be parsed, date stays null and the message is still built. The error
        // is logged and also sent to analytics as a non-fatal exception.
        Date date = null;
        
        try  {
            date = DateUtils.parse(c.getString(5), TimeZone.getDefault());
        } catch (ParseException e)  {
            Logger.trace(e);
            
            String stackTrace = Logger.describe("GroupChatRepository.java", e, "");
            EasyTracker.getInstance(VippieApplication.getAppContext()).send(MapBuilder.createException(stackTrace, false).build());
        }
        
        // The numbers are cursor indexes from getColumns. For example, 10 is chat_message_type,
        // and a stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        ChatMessage msg = new GroupChatMessage(c.getLong(0), c.getLong(1), SipRequestType.values()[c.getInt(10)], c.getString(2), c.getString(9), c.getString(3), date, c.getInt(4), c.getInt(7), c.getString(8));
        
        return msg;
    }

    @Override
    public Vector loadThreads() {
        // The start time is taken only so the time spent loading can be logged.
        long start = System.currentTimeMillis();

        // A distinct query grouped by chat_id gives one row per chat, with newer chats first.
        Cursor c = database.query(true, getTableName(), getColumns(), null, null, "chat_id", null, "date desc", null);
        
        Vector threads = new Vector(c.getCount());
        while (c.moveToNext()) {
            String id = c.getString(1);
            // A row with no chat id can't be loaded as a thread, so it is skipped.
            if (id == null) {
                continue;
            }
            
            // This runs one more query per chat. Ten chats mean eleven queries in all.
            threads.add(new MessageThread(getMessages(id), getThreadType()));
        }
        // The cursor is closed only after the loop ends normally.
        c.close();
        
        long finish = System.currentTimeMillis();
        Logger.trace("DbMessageRepository: fetching threads took: " + (finish - start) + "ms");

        return threads;        
    }

}
