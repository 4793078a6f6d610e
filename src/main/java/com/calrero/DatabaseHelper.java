package com.calrero;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.voipswitch.util.Logger;

/**
 * <p>
 * This class extends SQLiteOpenHelper. It causes tables to be updated or
 * created when the onUpgrade is called.
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        // Schema version 14. Raising it makes SQLiteOpenHelper call onUpgrade with the stored
        // version, and upgradeTables needs a matching step for each change.
        super(context, "data", null, 14);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Databases from version 10 on are upgraded step by step; older ones, or
     * ones whose upgrade failed, are wiped and recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(String.format(
                "VippieDatabase - onUpgrade: %d -> %d", oldVersion, newVersion));

        boolean recreateNeeded = false;
        // Versions below 10 have no upgrade path and are always dropped and recreated, which loses
        // all stored data.
        if(oldVersion >= 10) {
            try {
                // All upgrade steps run in one transaction. If any step throws, every change is
                // rolled back before the full recreate below, so the schema is never left half
                // upgraded.
                db.beginTransaction();
                upgradeTables(db, oldVersion, newVersion);
                db.setTransactionSuccessful();
                Logger.info("VippieDatabase - onUpgrade successful!");
            }
            catch(Exception e) {
                Logger.error("VippieDatabase - Error while upgrading database - recreate needed");
                recreateNeeded = true;
            }
            finally {
                // endTransaction runs only if the transaction is still open. Without
                // setTransactionSuccessful it rolls back.
                if(db.inTransaction()) {
                    db.endTransaction();
                }
            }            
        }
        else {
            recreateNeeded = true;
        }

        if(recreateNeeded) {
            dropAndCreateTables(db);
        }
    }

    /**
     * Usuwa wszystkie tabele i tworzy je od nowa.
     * @param db
     */
    private static void dropAndCreateTables(SQLiteDatabase db) {
        Logger.debug("VippieDatabase - recreating database");
        dropTables(db);
        createTables(db);
    }

    /**
     * Wprowadza zmiany schematu miedzy wersjami.
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    private void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("VippieDatabase - applying database upgrades");

        // Most steps are written as oldVersion <= N && newVersion > N, so one upgrade across several
        // versions applies each step in order. Recreating messages at 11 discards the old
        // messages.
        if (oldVersion <= 10 && newVersion > 10) {
            Logger.verbose("Recreating messages table");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, login text not null);");
        }

        if (oldVersion == 12 && newVersion > 12) {
            Logger.verbose("Altering messages table");
            // Databases stored at 10 or 11 already have the login column, so only 12 is altered.
            // For 12 to 13 the column gets a default of '' because SQLite rejects adding a NOT
            // NULL column without a default to existing rows.
            db.execSQL("ALTER TABLE messages ADD COLUMN login text not null default ''");
        }
        
        if (oldVersion <= 13 && newVersion > 13) {
            Logger.verbose("Creating groupchat tables");
            // These statements have no IF NOT EXISTS. If a table already exists, the upgrade
            // throws and everything is recreated.
            db.execSQL("CREATE TABLE group_chat_messages (id integer primary key autoincrement, chat_id integer not null, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, login text not null, chat_message_type integer not null );");
            
            db.execSQL("CREATE TABLE group_chat_groups (chat_id integer not null, subject text, owner text, date date text,status integer);");
            
            db.execSQL("CREATE TABLE group_chat_members (chat_id integer not null, login text, name text, date date text, status integer);");
        }
        
        
    }

    /**
     * Opens the database only once. If opening fails, the error is logged and database stays null,
     * so getDatabase can return null.
     */
    public static void initialize(Context context) {
        if (database == null) {
            try {
                final DatabaseHelper dbHelper = new DatabaseHelper(context);
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("Error getting writable database");
            }
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Deletes all data but keeps the connection open. It does nothing if initialize never
     * succeeded.
     */
    public static void recreateDatabase() {
        if (database != null){
            dropAndCreateTables(database);
        }
    }

    public static void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    // ----------------------------------------------------------- //
    // ------------------------- tables -------------------------- //
    // ----------------------------------------------------------- //

    /**
     * Tworzy wszystkie tabele.
     */
    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (key text not null, sip_number text, sip_login text);");

        // kolumna id - 'primary key' oznacza, że będziemy z niej korzystać jako
        // z klucza głównego tabeli
        // 'autoincrement' oznacza, że podczas każdego insert-u ta wartość będzie
        // inkrementowana
        db.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, display_name text not null, date text);");

        db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, login text not null);");
        
        
        db.execSQL("CREATE TABLE group_chat_messages (id integer primary key autoincrement, chat_id integer not null, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, login text not null, chat_message_type integer not null );");
 
        db.execSQL("CREATE TABLE group_chat_groups (chat_id integer not null, subject text, owner text, date date text,status integer);");

        db.execSQL("CREATE TABLE group_chat_members (chat_id integer not null, login text, name text, date date text, status integer);");                 

        db.execSQL("CREATE TABLE IF NOT EXISTS xmpp_messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text);");
        
        db.execSQL("CREATE TABLE vippie_numbers (id integer primary key autoincrement, phone_number text not null, vippie_number text not null, vippie_mark integer, vippie_id integer, vippie_os text);");
        
        db.execSQL("CREATE TABLE vippie_avatars (id integer primary key autoincrement, vippie_login text not null, avatar_last_change text not null, avatar_thumbnail_fialename text, avatar_filename text, downloaded text);");
    }

    /**
     * Kasuje tabele.
     */
    private static void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS contacts");

        db.execSQL("DROP TABLE IF EXISTS calllog");

        db.execSQL("DROP TABLE IF EXISTS messages");
        
        db.execSQL("DROP TABLE IF EXISTS group_chat_messages");
        
        db.execSQL("DROP TABLE IF EXISTS group_chat_groups");
        
        db.execSQL("DROP TABLE IF EXISTS group_chat_members");
        
        db.execSQL("DROP TABLE IF EXISTS xmpp_messages");
        
        db.execSQL("DROP TABLE IF EXISTS vippie_numbers");
        
        db.execSQL("DROP TABLE IF EXISTS vippie_avatars");
    }
}
