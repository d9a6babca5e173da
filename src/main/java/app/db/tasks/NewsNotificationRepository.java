/*
 * Static entry points for saving and loading news notifications in app.db. Each obtains the
 * DatabaseHelper and returns early if it is missing. Otherwise it gets a database through the same
 * helper call and runs its work. Calling setTransactionSuccessful before endTransaction commits
 * that work. If the work throws, the flag is never set, and endTransaction in the finally block
 * rolls it back. Saving delegates to NewsNotificationWriter, and loading runs
 * NotificationDao.loadAll through an inline callback.
 */
package app.db.tasks;

import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.NotificationDao;

import app.message.DatabaseHelper;
import app.message.TransactionCallback;
import app.model.NewsNotification;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class NewsNotificationRepository {

    public static void saveNewsNotification(NewsNotification newsNotification) {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        NewsNotificationWriter writer = new NewsNotificationWriter(newsNotification);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(applicationContext, "app.db");
        Object result = null;
        if (databaseHelper != null) {
            // begins a transaction on the database
            SQLiteDatabase database = android.support.v4.media.session.a_2.p(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL");
            try {
                // The writer returns FALSE when its insert adds no row, but that value is only
                // unboxed below and never returned.
                result = writer.execute(database);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // throws a NullPointerException when the database is unavailable
        ((Boolean) result).booleanValue();
    }

    public static List<NewsNotification> loadNewsNotifications() {
        Context applicationContext = SightApplication.instance.getApplicationContext();
        // Wrapping loadAll in a callback lets the read follow the same execute-then-commit path as
        // the writers.
        TransactionCallback callback = new TransactionCallback() {
            @Override
            public final Object execute(SQLiteDatabase sQLiteDatabase) {
                return new NotificationDao(0, sQLiteDatabase).loadAll();
            }
        };
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(applicationContext, "app.db");
        // A missing helper yields null here, unlike the save path, which throws instead.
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
        // The cast relies on NotificationDao.loadAll returning a List.
        return (List) result;
    }
}
