/*
 * Keeps one SQLCipher open helper per database file in a static map and hands it out through
 * getInstance and its alias methods. getInstance returns a cached helper at once. Otherwise it
 * turns away files that are neither on the device nor in the assets, loads the SQLCipher native
 * libraries, and copies an asset file into the databases directory before caching the helper. run
 * and deleteAll open the database writable with the helper's password and wrap their work in one
 * transaction. closeAll closes every cached helper and empties the map, so the next getInstance
 * call builds fresh helpers and checks the files again.
 */
package app.message;

import android.content.Context;
import android.database.Cursor;

import com.quanefen.sight.db.dao.app.FavoriteMarketItemDao;
import com.quanefen.sight.db.dao.app.ItemListDao;
import com.quanefen.sight.db.dao.app.RetainerDao;
import com.quanefen.sight.db.dao.app.ScheduleDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's three databases: app.db (created here), sight.sqlite (shipped in the assets and
 * copied on first start) and game.sqlite (downloaded later). One helper is kept per file name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String APP_DB = "app.db";
    public static final String SIGHT_DB = "sight.sqlite";
    public static final String GAME_DB = "game.sqlite";
    /**
     * This is the schema version handed to the open helper for app.db. Raising it makes the helper
     * call onUpgrade on an existing app.db file.
     */
    private static final int APP_DB_VERSION = 1;

    /**
     * Cached helpers, keyed by file name. The map is only touched inside the synchronized
     * getInstance and closeAll, which share the class lock.
     */
    private static final Map<String, DatabaseHelper> INSTANCES = new HashMap<>();

    public final Context context;
    public final String fileName;
    /** The passphrase handed to SQLCipher. Empty means the file is not encrypted. */
    public final String password;
    /**
     * passphrase, key, db and dbHandle are all set to the same value as password in the
     * constructor.
     */
    public final String passphrase;
    public final String key;
    public final String db;
    public final String dbHandle;

    private DatabaseHelper(Context context, String fileName) {
        // No cursor factory is passed. app.db takes its version from APP_DB_VERSION, and every
        // other file is fixed at version 1.
        super(context, fileName, null, APP_DB.equals(fileName) ? APP_DB_VERSION : 1);
        this.context = context;
        this.fileName = fileName;
        this.password = "";
        this.passphrase = password;
        this.key = password;
        this.db = password;
        this.dbHandle = password;
    }

    /**
     * Returns the helper for fileName. app.db is always available; the other files give null
     * while they are neither on the device nor in the assets (game.sqlite before its download).
     */
    public static synchronized DatabaseHelper getInstance(Context context, String fileName) {
        // A cached helper is returned without checking its file again. Only closeAll removes
        // entries.
        DatabaseHelper helper = INSTANCES.get(fileName);
        if (helper != null) {
            return helper;
        }
        // The helper outlives any single screen in the static map, so it keeps the application
        // context. The passed context is used only when no application context is returned.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // app.db is always allowed, because onCreate builds it. For example, game.sqlite with no
        // device file and no asset gives null and is not cached, so the next call checks again.
        if (!APP_DB.equals(fileName) && !exists(appContext, fileName) && !hasAsset(appContext, fileName)) {
            return null;
        }
        // SQLCipher's native libraries must be loaded before any database is opened through it.
        SQLiteDatabase.loadLibs(appContext);
        helper = new DatabaseHelper(appContext, fileName);
        // A shipped database not yet on the device is used from the assets (game.sqlite until the
        // resource download brings a newer one).
        if (!APP_DB.equals(fileName) && !exists(appContext, fileName)) {
            try {
                helper.copyDatabase();
            } catch (IOException e) {
                // A failed copy is not cached, so a later call tries the copy again.
                return null;
            }
        }
        INSTANCES.put(fileName, helper);
        return helper;
    }

    /**
     * open, getDatabase, get, getHelper and fetchDefaultDbHelper all forward unchanged to
     * getInstance.
     */
    public static DatabaseHelper open(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static DatabaseHelper getDatabase(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static DatabaseHelper get(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static DatabaseHelper getHelper(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static DatabaseHelper fetchDefaultDbHelper(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    /** True when the database file is on the device. */
    public static boolean exists(Context context, String fileName) {
        // getDatabasePath only builds the path under the app's databases directory. exists then
        // checks whether the file is really there.
        return context.getDatabasePath(fileName).exists();
    }

    private static boolean hasAsset(Context context, String fileName) {
        // Opening the asset stream is the test itself. A missing asset raises IOException, and
        // try-with-resources closes the stream at once when it opens.
        try (InputStream ignored = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs callback in one transaction on fileName and returns its result; it is committed only
     * when the callback returns. Null when the database is not available.
     */
    @SuppressWarnings("unchecked")
    public static <T> T run(Context context, String fileName, TransactionCallback callback) {
        DatabaseHelper helper = getInstance(context, fileName);
        // This is the case where getInstance gave null, such as a file with neither a device copy
        // nor an asset.
        if (helper == null) {
            return null;
        }
        // On first use of app.db this call creates the file and runs onCreate.
        SQLiteDatabase database = helper.getWritableDatabase(helper.password);
        database.beginTransaction();
        try {
            Object result = callback.execute(database);
            // This line is reached only when execute returns normally. If execute throws,
            // endTransaction rolls the work back and the exception propagates to the caller.
            database.setTransactionSuccessful();
            // The unchecked cast is not verified here. A result of the wrong type fails with
            // ClassCastException where the caller uses it as T.
            return (T) result;
        } finally {
            database.endTransaction();
        }
    }

    /** Closes every open database and forgets the helpers, so the next call opens them again. */
    public static synchronized void closeAll() {
        for (DatabaseHelper helper : INSTANCES.values()) {
            // Each helper's open database handle is closed before the map is cleared.
            helper.close();
        }
        INSTANCES.clear();
    }

    /**
     * reset, clear and clearAll are aliases of closeAll.
     */
    public static void reset() {
        closeAll();
    }

    public static void clear() {
        closeAll();
    }

    public static void clearAll() {
        closeAll();
    }

    /** Replaces the device copy of this database with the one shipped in the assets. */
    public synchronized void copyDatabase() throws IOException {
        // Closing first releases any handle this helper holds on the file that is about to be
        // replaced.
        close();
        File target = context.getDatabasePath(fileName);
        File dir = target.getParentFile();
        // mkdirs creates the databases directory when it does not exist yet, as on a first start
        // with no database.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The asset is first written to a .tmp file beside the target. The target is only deleted
        // once the whole copy has succeeded, so an exception during the copy leaves the previous
        // file in place.
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(fileName);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            // The stream is read in 8 KB chunks. read returns -1 at the end of the stream, and
            // only the bytes read each time are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // File.renameTo does not reliably overwrite an existing file, so the old target is deleted
        // first.
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
    }

    /** Deletes every row of every table in this database; the tables stay. */
    public void deleteAll() {
        SQLiteDatabase database = getWritableDatabase(password);
        List<String> tables = new ArrayList<>();
        // Table names are read from sqlite_master. SQLite's internal tables and the
        // android_metadata locale table are left out.
        Cursor cursor = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'",
                null);
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        // All deletes share one transaction. If one throws, the transaction is rolled back and no
        // table is emptied.
        database.beginTransaction();
        try {
            for (String table : tables) {
                // A null where clause removes every row of the table.
                database.delete(table, null, null);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The open helper calls onCreate only when the file has no schema version yet. This happens on
     * the first open of a new app.db, and possibly on a copied file with no stored version. The
     * shipped files return at once and keep their tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // sight.sqlite and game.sqlite come ready made; only app.db is built here.
        if (!APP_DB.equals(fileName)) {
            return;
        }
        // This is the first of the app.db tables. SQLiteOpenHelper runs onCreate inside a
        // transaction, so a statement that fails here leaves app.db without any of the tables.
        db.execSQL("CREATE TABLE t_character(" + "cid            TEXT PRIMARY KEY NOT NULL," + "accid          INTEGER NOT NULL," + "name           TEXT NOT NULL," + "dcName         TEXT NOT NULL," + "world          TEXT NOT NULL," + "portrait       TEXT NOT NULL," + "skills         BLOB," + "gc             BLOB," + "fc             BLOB," + "classJob       TEXT," + "jobStone       BLOB," + "lodestonecid   TEXT" + ");");
        db.execSQL("CREATE TABLE " + "t_market_listing_expiry(" + "itemId     String PRIMARY KEY," + "catalogId  INTEGER NOT NULL," + "createdAt  BIGINT NOT NULL" + ");");
        db.execSQL("CREATE TABLE t_update(" + "type TEXT PRIMARY KEY NOT NULL," + "updated INTEGER" + ");");
        db.execSQL("CREATE TABLE t_lodestone_news(" + "language   TEXT PRIMARY KEY NOT NULL," + "queriedAt  BIGINT DEFAULT 0," + "updatedAt  BIGINT DEFAULT 0," + "viewedAt   BIGINT DEFAULT 0" + ");");
        db.execSQL("CREATE TABLE " + "t_schedule_alarm_setting(" + "sid          TEXT PRIMARY KEY," + "fireDateTime LONG NOT NULL," + "alarmKey     INTEGER NOT NULL" + ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_count(" + "type   TEXT NOT NULL PRIMARY KEY," + "count  INTEGER NOT NULL " + ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_news_notification_settings(" + "language   TEXT NOT NULL," + "categories TEXT " + ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_news_notifications(" + "url                TEXT PRIMARY KEY NOT NULL, " + "category           TEXT, " + "title              TEXT, " + "createdAt          BIGINT, " + "dialogDisplayTime  BIGINT " + ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_character_world(" + "loginStatusCode    INTEGER ," + "getBagFlag         BOOLEAN ," + "world              TEXT ," + "currentWorld       TEXT " + ");");
        db.execSQL("CREATE TABLE t_online_character(" + "cid            TEXT PRIMARY KEY NOT NULL" + ");");
        db.execSQL("CREATE TABLE t_fellowship (" + "fid TEXT PRIMARY KEY NOT NULL ," + "name TEXT ," + "main_activity INTEGER ," + "sub_activity1 INTEGER ," + "sub_activity2 INTEGER ," + "enquete_started_at BIGINT ," + "enquete_answer_period BIGINT ," + "enquete_answered_at BIGINT ," + "bbs_last_updated_at BIGINT ," + "bbs_last_updated_character_name TEXT ," + "hierarchy INTEGER ," + "updated_at BIGINT" + ");");
        db.execSQL("CREATE TABLE t_fellowship_detail (" + "fid TEXT PRIMARY KEY NOT NULL ," + "name TEXT ," + "main_activity INTEGER ," + "sub_activity1 INTEGER ," + "sub_activity2 INTEGER ," + "memo BLOB ," + "member_count INTEGER ," + "topic TEXT ," + "enquete_started_at BIGINT ," + "enquete_sentence TEXT ," + "enquete_answer_period BIGINT ," + "enquete_answered_at BIGINT ," + "bbs_last_updated_at BIGINT ," + "member_last_updated_at BIGINT ," + "general_last_updated_at BIGINT ," + "hierarchy INTEGER ," + "leader_character_id TEXT ," + "leader_character_name TEXT ," + "leader_character_world TEXT ," + "modify_last_updated_at BIGINT" + ");");
        // answer_number is -1 for enquete rows stored without an answer number.
        db.execSQL("CREATE TABLE t_fellowship_enquete (fid TEXT ,started_at BIGINT ,sentence TEXT ,answer_item BLOB ,answer_period BIGINT ,answer_result BLOB ,answer_number INTEGER DEFAULT -1);");
        db.execSQL("CREATE TABLE IF NOT EXISTS t_notification_badge_ids(" + "type   TEXT NOT NULL," + "id     TEXT NOT NULL, " + "PRIMARY KEY (type, id) " + ");");
        // A composite primary key here, as in the bbs and members tables below, makes a repeated
        // key tuple a conflict instead of a second row.
        db.execSQL("CREATE TABLE t_fellowship_timestamp (" + "fid TEXT KEY NOT NULL, " + "type TEXT KEY NOT NULL, " + "timestamp BIGINT, " + "PRIMARY KEY (fid, type));");
        db.execSQL("CREATE TABLE t_fellowship_bbs (" + "fid TEXT ," + "cid TEXT ," + "name TEXT ," + "world TEXT ," + "emote_id INTEGER ," + "text TEXT ," + "created_at BIGINT ," + "PRIMARY KEY (fid, cid, created_at));");
        db.execSQL("CREATE TABLE t_fellowship_members (" + "fid TEXT ," + "cid TEXT ," + "name TEXT ," + "world TEXT ," + "hierarchy INTEGER ," + "joined_at BIGINT ," + "PRIMARY KEY (fid, cid, joined_at));");
        db.execSQL("CREATE TABLE t_search_history(" + "type       INTEGER NOT NULL," + "searchText TEXT NOT NULL," + "searchedAt BIGINT," + "PRIMARY KEY (type, searchText)" + ");");
        // The schedule, item list, retainer and favourite market item tables are created by their
        // own DAOs, within the same onCreate transaction.
        ScheduleDao.createTables(db);
        ItemListDao.Companion.createTables(db);
        RetainerDao.createTables(db);
        FavoriteMarketItemDao.createTables(db);
        db.execSQL("CREATE TABLE t_item_acquisition_date(characterId TEXT PRIMARY KEY NOT NULL, isRetainer INTEGER NOT NULL, updated BIGINT);");
        db.execSQL("CREATE TABLE t_purchase(transactionId TEXT PRIMARY KEY NOT NULL, productId TEXT NOT NULL, finished INTEGER NOT NULL DEFAULT 0, purchase_token TEXT);");
        db.execSQL("CREATE TABLE t_transaction_history(retainerId TEXT NOT NULL, catalogId INTEGER, stack INTEGER, hq INTEGER, icon TEXT, sellPrice INTEGER, buyCharacterName TEXT, buyRealDate BIGINT);");
        db.execSQL("CREATE TABLE t_billing_limit(ageFrom INTEGER NOT NULL, ageTo INTEGER NOT NULL, spendingLimit INTEGER);");
    }

    /**
     * onCreate does not run again on an existing app.db. A raised APP_DB_VERSION needs its schema
     * changes applied here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // app.db has had one schema version so far.
    }
}
