/*
 * Static entry points that save and load the news notification language filter in app.db through
 * NewsNotificationSettingDao. Both methods get the DatabaseHelper and, when it exists, obtain a
 * database through the same helper call. They then commit with setTransactionSuccessful before
 * endTransaction, and an exception skips the commit. Saving calls the DAO directly. Loading wraps
 * the DAO call in an inline TransactionCallback. When the helper is missing, load returns null and
 * save fails on the unboxing at its end.
 */
package app.db.tasks;

import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.NewsNotificationSettingDao;

import app.message.DatabaseHelper;
import app.message.TransactionCallback;
import app.model.LanguageFilter;

import net.sqlcipher.database.SQLiteDatabase;

public final class NewsNotificationSettingRepository {

    public static void saveNewsNotificationSetting(LanguageFilter languageFilter) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db");
        Boolean result = null;
        if (databaseHelper != null) {
            // begins a transaction on the database
            SQLiteDatabase database = android.support.v4.media.session.a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL");
            try {
                // The assignment to a Boolean means saveSettings returns a Boolean. Its value is
                // checked only by unboxing, so a FALSE result is not reported to the caller.
                result = new NewsNotificationSettingDao(database).saveSettings(languageFilter);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // throws a NullPointerException when the database is unavailable
        result.booleanValue();
    }

    public static LanguageFilter loadNewsNotificationSetting() {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        TransactionCallback callback = new TransactionCallback() {
            @Override
            public final Object execute(SQLiteDatabase sQLiteDatabase) {
                // The callback only builds the DAO on the passed database and returns its
                // loadSettings result.
                return new NewsNotificationSettingDao(sQLiteDatabase).loadSettings();
            }
        };
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(applicationContext, "app.db");
        if (databaseHelper == null) {
            return null;
        }
        // begins a transaction on the database
        SQLiteDatabase database = android.support.v4.media.session.a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = callback.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The cast relies on loadSettings returning a LanguageFilter. A stored setting that is
        // absent comes back as whatever the DAO returns.
        return (LanguageFilter) result;
    }
}
