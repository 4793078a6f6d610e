/*
 * Implements thread-based message storage on a database, keying every operation on the login
 * column. loadAllThreads runs a distinct query grouped by login, then calls findThreadsByLogin for
 * each row to build a MessageThread from that login's entries. Both delete methods remove every
 * row for a login. The table name, columns and thread type come from getTableName, getColumns and
 * getThreadType.
 */
package com.calrero.messages;

import android.database.Cursor;

import com.voipswitch.messages.MessageThread;
import com.voipswitch.messages.MessageEntry;
import com.voipswitch.util.Logger;

import java.util.Vector;

public abstract class DbMessageRepository extends AbstractMessageRepository {

    @Override
    public Vector findThreadsByLogin(String login) {
        // The login is bound as a selection argument to "login = ?", not placed in the SQL text.
        return queryMessages(String.format("%s = ?", "login"),
                new String[] { login });
    }

    @Override
    public void deleteThread(MessageThread thread) {

        String login = thread.getContact().getLogin();
        if (login != null) {

            String selection = String.format("%s = ?", "login");
            String[] selectionArgs = new String[] { login };

            // The whole conversation is removed: every row whose login matches, not only this
            // thread's entries.
            database.delete(getTableName(), selection, selectionArgs);
        }
    }

    @Override
    public void deleteMessages(MessageEntry message) {

        String login = message.getLogin();
        if (login != null) {

            String selection = String.format("%s = ?", "login");
            String[] selectionArgs = new String[] { login };

            // All rows sharing this message's login are deleted, not just this one message; a null
            // login deletes nothing.
            database.delete(getTableName(), selection, selectionArgs);
        }
    }

    @Override
    public Vector loadAllThreads() {

        long startMillis = System.currentTimeMillis();

        // prepare query
        String table = getTableName();
        String[] columns = getColumns();
        String selection = null;
        String[] selectionArgs = null;
        // Grouping by login yields one row per conversation; the full entries are fetched
        // separately below.
        String groupBy = "login";
        String having = null;
        // Groups are sorted by date, newest first, and threads are added to the Vector in that
        // order.
        String orderBy = "date desc";
        String limit = null;

        // execute query
        Cursor c = database.query(true, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
        // getCount only sets the Vector's initial capacity; rows with a null login are skipped, so
        // the final size can be smaller.
        Vector threads = new Vector(c.getCount());

        while (c.moveToNext()) {

            // Column index 2 is read as the login, so getColumns must put the login column third.
            String login = c.getString(2);
            if (login != null) {
                // One extra query per conversation: 10 logins cost 11 queries in total.
                Vector entries = findThreadsByLogin(login);
                threads.add(new MessageThread(entries, getThreadType()));
            }
        }

        c.close();

        long elapsedMillis = System.currentTimeMillis() - startMillis;
        Logger.verbose("DbMessageRepository: fetching threads took: "
                + elapsedMillis + "ms");

        return threads;
    }
}
