/*
 * Upserts one news notification into t_news_notifications with url as the key. An update is tried
 * first. The insert runs only when no row matched. The returned Boolean tells whether a row now
 * holds the values: TRUE after a successful update or insert, FALSE when the insert added nothing.
 */
package app.db.tasks;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.NotificationDao;

import app.message.TransactionCallback;
import app.model.NewsNotification;

import net.sqlcipher.database.SQLiteDatabase;

public final class NewsNotificationWriter implements TransactionCallback {
    public final NewsNotification notification;

    public NewsNotificationWriter(NewsNotification notification) {
        this.notification = notification;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        NotificationDao notificationDao = new NotificationDao(0, sQLiteDatabase);
        ContentValues contentValues = new ContentValues();
        NewsNotification newsNotification = this.notification;
        contentValues.put("category", newsNotification.category);
        String url = newsNotification.url;
        contentValues.put("url", url);
        contentValues.put("title", newsNotification.title);
        contentValues.put("createdAt", Long.valueOf(newsNotification.createdAt));
        contentValues.put("dialogDisplayTime", Long.valueOf(newsNotification.dialogDisplayTime));
        // The writes go through the DAO's database field rather than the execute parameter.
        SQLiteDatabase database = notificationDao.database;
        String table = "t_news_notifications";
        String whereClause = "url = ?";
        // Because url is the match key, two notifications with the same url collapse into one row.
        // The later one overwrites category, title, createdAt and dialogDisplayTime.
        int update = database.update(table, contentValues, whereClause, new String[]{url});
        if (update <= 0) {
            long rowId = database.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            boolean inserted = true;
            // -1 means no row was inserted, either because of an error or a conflict ignored under
            // CONFLICT_IGNORE. The method then returns FALSE.
            if (rowId == -1) {
                inserted = false;
            }
            return Boolean.valueOf(inserted);
        }
        // Reached when the update changed at least one row.
        return Boolean.TRUE;
    }
}
